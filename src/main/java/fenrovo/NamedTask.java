package fenrovo;

/** A task of the transport's threads, named in logs; subclasses give its work as run, doRun or runTask. */
public abstract class NamedTask implements Runnable {
    private final String name;

    public NamedTask() {
        this(null);
    }

    public NamedTask(String name) {
        this.name = name != null ? name : getClass().getName();
    }

    @Override
    public void run() {
        doRun();
    }

    public void doRun() {
        runTask();
    }

    public void runTask() {
    }

    @Override
    public String toString() {
        return name;
    }
}
