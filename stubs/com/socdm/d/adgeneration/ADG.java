// Stand-in for the Ad Generation SDK's ad view: no network. Starting it "loads" the location's ad
// at once and shows a plain placeholder; stopping it clears the placeholder.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {

    private String locationId;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void start() {
        setBackgroundColor(Color.rgb(3, 169, 244));
    }

    public void stop() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
