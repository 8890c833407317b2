/*
 * Runnable whose run executes at most once between resets, with a stored task that finish runs as
 * the completion step.
 */
package ui.scroll.chain;

public abstract class StateRunnable implements Runnable {
    public Runnable execution;
    // 0 = not started, 1 = running, 2 = finished
    public byte state = 0;

    public void reset() {
        state = 0;
    }

    public void start() {
        startTask(null);
    }

    public void finish() {
        if (execution != null) {
            execution.run();
        }
        state = 2;
    }

    public void setTask(Runnable execution) {
        this.execution = execution;
    }

    /**
     * A null argument keeps the task already stored, so start() reuses whatever setTask or an
     * earlier startTask stored.
     */
    public void startTask(Runnable execution) {
        if (execution != null) {
            this.execution = execution;
        }
        switch (state) {
            case 0:
                // state is set to 1 before run, so a start made from inside run is ignored.
                state = 1;
                run();
                break;
            case 1:
                // do nothing.
                break;
            case 2:
                // Once finished, each later start runs the stored task again straight away,
                // without calling run.
                finish();
        }
    }
}
