/*
 * Empty abstract subclass of BaseComponent whose only member is a public no-argument constructor.
 */
package unnamed;

public abstract class AbstractBase extends BaseComponent {
    public AbstractBase() {
    }
}
