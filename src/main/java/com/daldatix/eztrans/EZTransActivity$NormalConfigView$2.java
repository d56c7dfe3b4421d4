package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$NormalConfigView$2 implements View.OnClickListener {
    final NormalConfigView configView;

    EZTransActivity$NormalConfigView$2(NormalConfigView normalconfigview) {
        this.configView = normalconfigview;
    }

    @Override
	public final void onClick(View view) {
        // 82 becomes the source exactly when bodyClickYn2 and bodyCrossYn2 differ. For example,
        // false and true gives 82 to 1, while false and false gives 1 to 82. The flags themselves
        // stay unchanged.
        if (this.configView.bodyClickYn2) {
            if (!this.configView.bodyCrossYn2) {
                this.configView.activity.tsManager.setSourceLanguage(82);
                this.configView.activity.tsManager.setTargetLanguage(1);
            } else {
                this.configView.activity.tsManager.setSourceLanguage(1);
                this.configView.activity.tsManager.setTargetLanguage(82);
            }
        } else
        if (this.configView.bodyCrossYn2) {
            this.configView.activity.tsManager.setSourceLanguage(82);
            this.configView.activity.tsManager.setTargetLanguage(1);
        } else {
            this.configView.activity.tsManager.setSourceLanguage(1);
            this.configView.activity.tsManager.setTargetLanguage(82);
        }
        // Once the pair is set, the text views and country are refreshed, and sdView is flagged
        // when present.
        this.configView.activity.initTransTextView();
        this.configView.changeCountry();
        if (this.configView.activity.sdView != null)
            this.configView.activity.sdView.setLangChangeState(true);
    }
}
