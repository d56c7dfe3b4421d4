package com.daldatix.eztrans;

public class SubDomain{
    public int domainid;
    public int id;
    public int index;
    public String koreanTitle;
    public String japanTitle;
    public String engTitle;
    public String chinaTitle;
    /**
     * Any value other than 81, 86 or 1, including the default 0, shows the Korean title.
     */
    public int language; //JAP=81, EN=1, China=86, 그 외 한국어

    /**
     * language에 맞는 제목 반환.
     */
    @Override
    public String toString(){
        String title;
        switch(language) {
            case 81: title = japanTitle; break;
            case 86: title = chinaTitle; break;
            case 1: title = engTitle; break;
            default: title = koreanTitle;
        }
        return title;
    }
}
