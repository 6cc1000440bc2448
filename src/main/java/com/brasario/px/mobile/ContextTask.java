package com.brasario.px.mobile;

/**
 * A task run on an executor, handler or UI thread: it takes its input (getInput, supply or compute),
 * acts on it (execute, onExecute or onResult; perform or runTask for a task without input, whichever the task overrides) and reports a
 * failure through onFinished instead of throwing it into the thread that runs it.
 */
abstract class ContextTask<T> implements Runnable {

    protected final Logger logger;

    ContextTask(Logger logger) {
        this.logger = logger;
    }

    protected String taskName() {
        return getName();
    }

    protected String getName() {
        return getDescription();
    }

    protected String getDescription() {
        return getClass().getName();
    }

    protected T getInput() {
        return supply();
    }

    protected T supply() {
        return compute();
    }

    protected T compute() {
        return null;
    }

    protected void execute(T input) {
        onExecute(input);
    }

    protected void onExecute(T input) {
        onResult(input);
    }

    protected void onResult(T result) {
    }

    /** Called when the task failed, with its input and the error. */
    protected void onFinished(T result, Throwable error) {
        if (logger != null) {
            logger.error(error, "Task %s failed", taskName());
        }
    }

    @Override
    public void run() {
        T input = null;
        try {
            input = getInput();
            execute(input);
        } catch (Throwable error) {
            onFinished(input, error);
        }
    }

    /** A task without input. */
    abstract static class NamedTask extends ContextTask<Void> {

        NamedTask(Logger logger) {
            super(logger);
        }

        @Override
        protected void execute(Void input) {
            execute();
        }

        protected void execute() {
            perform();
        }

        protected void perform() {
            runTask();
        }

        protected void runTask() {
        }
    }
}
