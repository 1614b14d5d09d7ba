// Stand-in for the console automation's task service: a change runs as a task at once; the task records its name,
// state and messages, and a failure inside the work is recorded on the task, not thrown.
package com.hp.tpd.automation.intercomm;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ApplicationTaskResponse {

    /** The work of a task; it may add messages to the task. */
    public interface Work {
        void run(ApplicationTask task) throws Exception;
    }

    /** The task model. */
    public static class ApplicationTask {
        private final String uid = UUID.randomUUID().toString();
        private final String name;
        private String state = "finished";
        private final List<String> messages = new ArrayList<>();

        ApplicationTask(String name) {
            this.name = name;
        }

        public String getUID() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public List<String> getMessages() {
            return messages;
        }

        public void addMessage(String message) {
            messages.add(message);
        }
    }

    private final ApplicationTask task;
    private final String taskURI;

    private ApplicationTaskResponse(ApplicationTask task, String taskURI) {
        this.task = task;
        this.taskURI = taskURI;
    }

    /** Runs the work as a task named so and answers with the task and its URI in the automation service. */
    public static ApplicationTaskResponse run(URI baseUri, String name, Work work) {
        ApplicationTask task = new ApplicationTask(name);
        try {
            work.run(task);
        } catch (Exception e) {
            task.state = "failed";
            task.addMessage(e.getMessage());
        }
        return new ApplicationTaskResponse(task, baseUri.resolve("/automation/REST/taskservice/tasks/" + task.uid)
                .toString());
    }

    public ApplicationTask getApplicationTask() {
        return task;
    }

    public String getTaskURI() {
        return taskURI;
    }
}
