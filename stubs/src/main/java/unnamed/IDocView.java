// Stand-in for an interface of the Bokecc cloud-class document library (obfuscated name unnamed.IDocView, vendor AAR,
// not served): what a document view shows (background, PPT page, history).
package unnamed;

import org.json.JSONObject;

public interface IDocView {
    void setDocBackground();

    void setDocHistory(JSONObject json);

    void setNOPPTDocBackground();

    void setPPTBackground(JSONObject json, boolean animationFlag);

    void setPPTDocBackground(JSONObject json);

    void setPPTHistory(JSONObject json);
}
