// Stand-in for an interface of the Bokecc cloud-class document library (obfuscated name unnamed.DocDataTriggerListener,
// vendor AAR, not served): told when the viewer triggers a PPT animation on the page.
package unnamed;

public interface DocDataTriggerListener {
    void triggerData(String data);
}
