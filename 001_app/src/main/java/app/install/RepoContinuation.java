package app.install;

/**
 * Holds connectTo's saved locals. m stores the result, sets the top bit of flags and calls
 * connectTo again with this object.
 */
public final class RepoContinuation extends y1.c_2 {
    public CarInstaller savedRepo;
    public HostPort endpoint;
    public W1.d_2 mutex;
    public Object result;
    public int flags;
    public final CarInstaller repo;

    public RepoContinuation(CarInstaller repo, y1.c_2 continuation) {
        super(continuation);
        this.repo = repo;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        Object res = CarInstaller.connectTo(repo, null, this);
        return res;
    }
}
