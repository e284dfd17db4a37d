/*
 * A read-only holder with getters only, filled by deserialisation; fields missing from the JSON
 * stay 0 or null.
 */
package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * The statistics parameters stored for a registration (ConfigStore.getTongjiParams, JSON).
 */
public class TongjiParamsEntity implements Serializable {
    private int sku;
    private String scene;
    private String position;
    private String chatId;
    private String optionIds;

    public int getSku() {
        return sku;
    }

    public String getScene() {
        return scene;
    }

    public String getPosition() {
        return position;
    }

    public String getChatId() {
        return chatId;
    }

    public String getOptionIds() {
        return optionIds;
    }
}
