// Stand-in for the Kace runtime (com.kanyun.kace), not served: the interface screens implement to get cached
// view lookups, under the renamed name the code uses.
package unnamed;

public interface ViewFinder2 extends ViewFinder3 {
}
