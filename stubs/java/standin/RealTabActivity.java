/*
 * Host setting: Robolectric's own TabActivity shadow hands out a detached TabHost. This shadow,
 * named in robolectric.properties, lets the real TabActivity find the TabHost of its layout.
 */
package standin;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
