// Stand-in for the library's posted task (plain).
package unnamed;

public final class PostedTask {
    public static void execute(PostedTask task) {
    }
}
