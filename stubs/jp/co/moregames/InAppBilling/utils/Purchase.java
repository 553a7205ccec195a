// Stand-in for the in-app billing helper's purchase: the SKU and the developer payload that the
// flow was launched with. The stand-in store signs nothing.
package jp.co.moregames.InAppBilling.utils;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + developerPayload + "\"}";
    }

    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return "Purchase:" + getOriginalJson();
    }
}
