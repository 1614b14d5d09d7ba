// Stand-in for the console automation's answer of a single task: the task and its URI.
package com.hp.tpd.automation.intercomm;

public class SingleTaskResponse {

    private final Object task;
    private final String taskURI;

    public SingleTaskResponse(Object task, String taskURI) {
        this.task = task;
        this.taskURI = taskURI;
    }

    public Object getTask() {
        return task;
    }

    public String getTaskURI() {
        return taskURI;
    }
}
