// Stand-in for the second ad SDK's banner view, under the shrunk names the app was built with. No
// ad service is reached: a() loads it, which shows a plain placeholder with the word "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class f extends TextView {
    public f(Context context, String placementId, e size) {
        super(context);
        setWidth(size.width);
        setHeight(size.height);
        setContentDescription(placementId);
    }

    public void a() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
    }
}
