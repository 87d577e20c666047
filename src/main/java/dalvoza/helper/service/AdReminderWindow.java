/*
 * An ad text button shown inside the ad overlay. When the base click handling reports success, it
 * also removes the overlay through the service of the runnable that created it.
 */
package dalvoza.helper.service;

import android.content.Context;
import android.view.View;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;

class AdReminderWindow extends AdTextButton {
    final AdWindowRunnable outer;

    AdReminderWindow(AdWindowRunnable adwindowrunnable, String s, int i, ShowPolicy showpolicy, View view, Context context2, int j) {
        super(s, i, showpolicy, view, context2, j);
        outer = adwindowrunnable;
    }

    @Override
    protected boolean handleClick() {
        // When the base handler returns false, the overlay stays open and false is passed on.
        boolean flag = super.handleClick();
        if (flag) {
            outer.service.removeMainView();
        }
        return flag;
    }
}
