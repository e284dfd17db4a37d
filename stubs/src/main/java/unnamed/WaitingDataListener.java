// Stand-in for an interface of the Bokecc cloud-class document library (obfuscated name unnamed.WaitingDataListener,
// vendor AAR, not served): asks the document view whether a page change is held back until the current page loads.
package unnamed;

public interface WaitingDataListener {
    boolean haveWaitingData();
}
