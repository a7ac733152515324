// Stand-in for the WeChat API handle: there is one for a non-empty app id.
package vip.qqf.component.wx;

import android.content.Context;
import android.text.TextUtils;

public class a_2 {

    public static a_2 b(Context context, String appId) {
        return TextUtils.isEmpty(appId) ? null : new a_2();
    }
}
