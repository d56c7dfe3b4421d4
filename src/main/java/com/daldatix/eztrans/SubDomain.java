/*
 * Holds one subdomain's id, parent domain id, list position and four-language titles, and shows
 * the title that matches its language field.
 */
package com.daldatix.eztrans;

import com.daldatix.eztrans.utils.Constants;

public class SubDomain{
    public int domainid;
    public int id;
    public int index;
    public String koreanTitle;
    public String japanTitle;
    public String engTitle;
    public String chinaTitle;
    public int language; //JAP=81, EN=1, China=86, 그 외 한국어

    /**
     * language에 맞는 제목 반환.
     */
    @Override
    public String toString(){
        String title;
        // Any language code other than these three constants, including zero, shows the Korean
        // title.
        switch(language) {
            case Constants.JAPANESE: title = japanTitle; break;
            case Constants.CHINESE: title = chinaTitle; break;
            case Constants.ENGLISH: title = engTitle; break;
            default: title = koreanTitle;
        }
        return title;
    }
}
