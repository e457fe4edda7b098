// Stand-in for the library base class that AbstractBase extends.
package unnamed;

public abstract class BaseComponent {
}
