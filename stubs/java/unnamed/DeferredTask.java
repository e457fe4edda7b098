// Stand-in for the library's deferred task: the runnable it holds.
package unnamed;

public final class DeferredTask {
    public Runnable pending;
}
