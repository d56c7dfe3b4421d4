/*
 * Host setting: Robolectric's own TabHost shadow keeps tabs in a list of its own. This shadow,
 * named in robolectric.properties with its TabSpec shadow, lets the real TabHost add tab
 * indicators and contents.
 */
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
