package app.install;

/**
 * Holds runInstall's saved locals. m stores the result, sets the top bit of flags and calls
 * runInstall again with this object.
 */
public final class TaskContinuation extends y1.c_2 {
    public CarInstaller savedRepo;
    public TaskInfo task;
    public W1.d_2 mutex;
    public Object result;
    public int flags;
    public final CarInstaller repo;

    public TaskContinuation(CarInstaller repo, y1.c_2 continuation) {
        super(continuation);
        this.repo = repo;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        Object res = CarInstaller.runInstall(repo, null, this);
        return res;
    }
}
