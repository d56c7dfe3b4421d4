/*
 * Drives the translation-pair settings tab: three tappable blocks for Korean–Japanese,
 * Korean–English and Korean–Chinese, each showing its two languages in the current direction.
 * changeLocaleType reads the source and target languages from the activity's tsManager and sets
 * which block is active and which way each block reads; changeView then repaints labels, flags and
 * backgrounds from those flags. onInit must run before changeView or changeCountry, because it
 * looks up every view field they write to. The listeners built in onInit flip a block's direction,
 * write the matching pair to tsManager and repaint. The nested listener classes instead write the
 * new pair first and rebuild the flags through changeCountry.
 */
package com.daldatix.eztrans;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatix.eztrans.ui.IConfigView;
import com.daldatix.eztrans.utils.Constants;

public class NormalConfigView implements IConfigView{
	
	/**
	 * Owner whose tsManager holds the selected languages and whose tab host contains the views
	 * drawn here.
	 */
	final EZTransActivity activity;
	
	/**
	 * The three block containers; assigned in onInit and null before it.
	 */
	LinearLayout configBody1;
	LinearLayout configBody2;
	LinearLayout configBody3;
	
	/**
	 * Which block is active; each branch of changeLocaleType and each click handler sets exactly
	 * one to true, but the constructor sets all three.
	 */
	boolean bodyClickYn1;
	boolean bodyClickYn2;
	boolean bodyClickYn3;
	
	/**
	 * Two labels and two flags per block: 1 and 2 for Japanese, 3 and 4 for English, 5 and 6 for
	 * Chinese, with the odd-numbered view showing the source language.
	 */
	TextView cName1, cName2, cName3, cName4, cName5, cName6;
	ImageView cImg1, cImg2, cImg3, cImg4, cImg5, cImg6;
	
	/**
	 * changeLocaleType sets this to 0 through 5, one value per supported pair in the order
	 * Korean–Japanese, Japanese–Korean, Korean–English, English–Korean, Korean–Chinese,
	 * Chinese–Korean; only 0 and 1 have named constants.
	 */
	int currentLocaleType;
	
	/**
	 * 맨 첫 블럭이 정방향이면 True, 역방향이면 False
	 */
	boolean bodyCrossYn1;
	
	/**
	 * 두번째 블럭이 정방향이면 True, 역방향이면 False
	 */
	boolean bodyCrossYn2;
	
	/**
	 * 세번째 블럭이 정방향이면 True, 역방향이면 False
	 */
	boolean bodyCrossYn3;
    
    public final static int TRANSLATE_LOCALE = 1;   
    public final static int ORIGINAL_LOCALE = 0; 
    
	/**
	 * Starts with every block marked active and reading forward; onInit replaces these with the
	 * manager's current pair before drawing, when that pair is one of the six supported.
	 */
	protected NormalConfigView(EZTransActivity activity) {
		this.activity = activity;
		currentLocaleType = ORIGINAL_LOCALE;
		bodyClickYn1 = true; 
		bodyClickYn2 = true; 
		bodyClickYn3 = true; 
		bodyCrossYn1 = true; 
		bodyCrossYn2 = true; 
		bodyCrossYn3 = true; 
	}

	/**
	 * Rebuilds the flags from tsManager and repaints; the view fields must already be set by
	 * onInit.
	 */
	@Override
	public void changeCountry() {
		changeLocaleType();
		changeView();
	}

	// Language codes: 82 Korean, 81 Japanese, 1 English, 86 Chinese
	protected void changeLocaleType() {
		// Each branch sets only its own block's direction flag, so the other blocks keep their
		// previous direction, and a pair not listed leaves every flag and currentLocaleType
		// unchanged. For Chinese to Korean, block 3 becomes the only active block and bodyCrossYn3
		// becomes false, so changeView shows Chinese first.
		if (activity.tsManager.getSourceLanguage() == Constants.KOREAN
				&& activity.tsManager.getTargetLanguage() == Constants.JAPANESE) {
			currentLocaleType = ORIGINAL_LOCALE;
			bodyClickYn1 = true; 
			bodyClickYn2 = false; 
			bodyClickYn3 = false; 
			bodyCrossYn1 = true; 
		} else if (activity.tsManager.getSourceLanguage() == Constants.JAPANESE
				&& activity.tsManager.getTargetLanguage() == Constants.KOREAN) {
			currentLocaleType = TRANSLATE_LOCALE;
			bodyClickYn1 = true; 
			bodyClickYn2 = false; 
			bodyClickYn3 = false; 
			bodyCrossYn1 = false; 
		}else if (activity.tsManager.getSourceLanguage() == Constants.KOREAN
				&& activity.tsManager.getTargetLanguage() == Constants.ENGLISH) {
			currentLocaleType = 2;
			bodyClickYn1 = false; 
			bodyClickYn2 = true; 
			bodyClickYn3 = false; 
			bodyCrossYn2 = true; 
		} else if (activity.tsManager.getSourceLanguage() == Constants.ENGLISH
				&& activity.tsManager.getTargetLanguage() == Constants.KOREAN) {
			currentLocaleType = 3;
			bodyClickYn1 = false; 
			bodyClickYn2 = true; 
			bodyClickYn3 = false; 
			bodyCrossYn2 = false; 
		} else if (activity.tsManager.getSourceLanguage() == Constants.KOREAN
				&& activity.tsManager.getTargetLanguage() == Constants.CHINESE) {
			currentLocaleType = 4;
			bodyClickYn1 = false; 
			bodyClickYn2 = false; 
			bodyClickYn3 = true; 
			bodyCrossYn3 = true; 
		} else if (activity.tsManager.getSourceLanguage() == Constants.CHINESE
				&& activity.tsManager.getTargetLanguage() == Constants.KOREAN) {
			currentLocaleType = 5;
			bodyClickYn1 = false; 
			bodyClickYn2 = false; 
			bodyClickYn3 = true; 
			bodyCrossYn3 = false; 
		}
	}
	
	/**
	 * Blocks are painted in order 1, 2, 3, and an active block sets the backgrounds of all three
	 * containers. If several click flags are true, as after the constructor with an unsupported
	 * pair, the last active block's highlight is the one that remains.
	 */
	protected void changeView() {
		//첫번째 블럭
		if (bodyClickYn1) {
			// An active block gets the highlighted background, white labels and full-color flags
			// in its current direction.
			configBody1.setBackgroundResource(R.drawable.img_trans_choice);
			configBody2.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody3.setBackgroundResource(R.drawable.img_trans_choice_2);
			cName1.setTextColor(Color.WHITE);
			cName2.setTextColor(Color.WHITE);
			
			if (bodyCrossYn1) {
				cName1.setText(R.string.config_title_kor);
				cName2.setText(R.string.config_title_jap);
				cImg1.setBackgroundResource(R.drawable.img_korea);
				cImg2.setBackgroundResource(R.drawable.img_japan);
			} else {
				cName1.setText(R.string.config_title_jap);
				cName2.setText(R.string.config_title_kor);
				cImg1.setBackgroundResource(R.drawable.img_japan);
				cImg2.setBackgroundResource(R.drawable.img_korea);
			}
		} else {
			// An inactive block only changes its labels and flags, to gray text and the _p flag
			// images; the backgrounds are left to whichever block is active.
			cName1.setTextColor(Color.DKGRAY);
			cName2.setTextColor(Color.DKGRAY);
			
			if (bodyCrossYn1) {
				cName1.setText(R.string.config_title_kor);
				cName2.setText(R.string.config_title_jap);
				cImg1.setBackgroundResource(R.drawable.img_korea_p);
				cImg2.setBackgroundResource(R.drawable.img_japan_p);
			} else {
				cName1.setText(R.string.config_title_jap);
				cName2.setText(R.string.config_title_kor);
				cImg1.setBackgroundResource(R.drawable.img_japan_p);
				cImg2.setBackgroundResource(R.drawable.img_korea_p);
			}
		}
		//두번째 블럭
		if (bodyClickYn2) {
			// Same scheme for the English block; when active, its highlight overwrites any
			// background set by block 1 above.
			configBody1.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody2.setBackgroundResource(R.drawable.img_trans_choice);
			configBody3.setBackgroundResource(R.drawable.img_trans_choice_2);
			cName3.setTextColor(Color.WHITE);
			cName4.setTextColor(Color.WHITE);
			
			if (bodyCrossYn2) {
				cName3.setText(R.string.config_title_kor);
				cName4.setText(R.string.config_title_eng);
				cImg3.setBackgroundResource(R.drawable.img_korea);
				cImg4.setBackgroundResource(R.drawable.img_america);
			} else {
				cName3.setText(R.string.config_title_eng);
				cName4.setText(R.string.config_title_kor);
				cImg3.setBackgroundResource(R.drawable.img_america);
				cImg4.setBackgroundResource(R.drawable.img_korea);
			}
		} else {
			cName3.setTextColor(Color.DKGRAY);
			cName4.setTextColor(Color.DKGRAY);

			if (bodyCrossYn2) {
				cName3.setText(R.string.config_title_kor);
				cName4.setText(R.string.config_title_eng);
				cImg3.setBackgroundResource(R.drawable.img_korea_p);
				cImg4.setBackgroundResource(R.drawable.img_america_p);
			} else {
				cName3.setText(R.string.config_title_eng);
				cName4.setText(R.string.config_title_kor);				
				cImg3.setBackgroundResource(R.drawable.img_america_p);
				cImg4.setBackgroundResource(R.drawable.img_korea_p);
			}

		}
		
		//세번째 블럭
		if (bodyClickYn3) {
			// Painted last, so when active its background choice is final.
			configBody1.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody2.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody3.setBackgroundResource(R.drawable.img_trans_choice);
			cName5.setTextColor(Color.WHITE);
			cName6.setTextColor(Color.WHITE);
			
			if (bodyCrossYn3) {
				cName5.setText(R.string.config_title_kor);
				cName6.setText(R.string.config_title_cha);
				cImg5.setBackgroundResource(R.drawable.img_korea);
				cImg6.setBackgroundResource(R.drawable.img_china);
			} else {
				cName5.setText(R.string.config_title_cha);
				cName6.setText(R.string.config_title_kor);
				cImg5.setBackgroundResource(R.drawable.img_china);
				cImg6.setBackgroundResource(R.drawable.img_korea);
			}
		} else {
			cName5.setTextColor(Color.DKGRAY);
			cName6.setTextColor(Color.DKGRAY);
			
			if (bodyCrossYn3) {
				cName5.setText(R.string.config_title_kor);
				cName6.setText(R.string.config_title_cha);
				cImg5.setBackgroundResource(R.drawable.img_korea_p);
				cImg6.setBackgroundResource(R.drawable.img_china_p);
			} else {
				cName5.setText(R.string.config_title_cha);
				cName6.setText(R.string.config_title_kor);				
				cImg5.setBackgroundResource(R.drawable.img_china_p);
				cImg6.setBackgroundResource(R.drawable.img_korea_p);
			}

		}
	}

	/**
	 * Sets the flags, finds every view under the config tab, paints them the same way changeView
	 * does, and then attaches the three block click listeners.
	 */
	@Override
	public void onInit() {
		// This must come before the painting below, which reads the flags it sets.
		changeLocaleType();
		// All lookups go through the config tab's content view; an id missing from that layout
		// would leave a null field and throw at the first paint.
		View tabView = activity.getTabHost().getTabContentView().findViewById(R.id.config_tab);

		configBody1 = (LinearLayout)tabView.findViewById(R.id.config_body1);
		configBody2 = (LinearLayout)tabView.findViewById(R.id.config_body2);
		configBody3 = (LinearLayout)tabView.findViewById(R.id.config_body3);
		
		cName1 = (TextView)tabView.findViewById(R.id.country_name1);
		cName2 = (TextView)tabView.findViewById(R.id.country_name2);
		cName3 = (TextView)tabView.findViewById(R.id.country_name3);
		cName4 = (TextView)tabView.findViewById(R.id.country_name4);
		cName5 = (TextView)tabView.findViewById(R.id.country_name5);
		cName6 = (TextView)tabView.findViewById(R.id.country_name6);
		
		cImg1 = (ImageView)tabView.findViewById(R.id.country_img1);		
		cImg2 = (ImageView)tabView.findViewById(R.id.country_img2);		
		cImg3 = (ImageView)tabView.findViewById(R.id.country_img3);		
		cImg4 = (ImageView)tabView.findViewById(R.id.country_img4);		
		cImg5 = (ImageView)tabView.findViewById(R.id.country_img5);		
		cImg6 = (ImageView)tabView.findViewById(R.id.country_img6);		
		
		//첫번째 블럭
		if (bodyClickYn1) {
			configBody1.setBackgroundResource(R.drawable.img_trans_choice);
			configBody2.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody3.setBackgroundResource(R.drawable.img_trans_choice_2);
			cName1.setTextColor(Color.WHITE);
			cName2.setTextColor(Color.WHITE);
			
			if (bodyCrossYn1) {
				cName1.setText(R.string.config_title_kor);
				cName2.setText(R.string.config_title_jap);
				cImg1.setBackgroundResource(R.drawable.img_korea);
				cImg2.setBackgroundResource(R.drawable.img_japan);
			} else {
				cName1.setText(R.string.config_title_jap);
				cName2.setText(R.string.config_title_kor);
				cImg1.setBackgroundResource(R.drawable.img_japan);
				cImg2.setBackgroundResource(R.drawable.img_korea);
			}
		} else {
			cName1.setTextColor(Color.DKGRAY);
			cName2.setTextColor(Color.DKGRAY);
			
			if (bodyCrossYn1) {
				cName1.setText(R.string.config_title_kor);
				cName2.setText(R.string.config_title_jap);
				cImg1.setBackgroundResource(R.drawable.img_korea_p);
				cImg2.setBackgroundResource(R.drawable.img_japan_p);
			} else {
				cName1.setText(R.string.config_title_jap);
				cName2.setText(R.string.config_title_kor);
				cImg1.setBackgroundResource(R.drawable.img_japan_p);
				cImg2.setBackgroundResource(R.drawable.img_korea_p);
			}
		}
		//두번째 블럭
		if (bodyClickYn2) {
			configBody1.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody2.setBackgroundResource(R.drawable.img_trans_choice);
			configBody3.setBackgroundResource(R.drawable.img_trans_choice_2);
			cName3.setTextColor(Color.WHITE);
			cName4.setTextColor(Color.WHITE);
			
			if (bodyCrossYn2) {
				cName3.setText(R.string.config_title_kor);
				cName4.setText(R.string.config_title_eng);
				cImg3.setBackgroundResource(R.drawable.img_korea);
				cImg4.setBackgroundResource(R.drawable.img_america);
			} else {
				cName3.setText(R.string.config_title_eng);
				cName4.setText(R.string.config_title_kor);
				cImg3.setBackgroundResource(R.drawable.img_america);
				cImg4.setBackgroundResource(R.drawable.img_korea);
			}
		} else {
			cName3.setTextColor(Color.DKGRAY);
			cName4.setTextColor(Color.DKGRAY);

			if (bodyCrossYn2) {
				cName3.setText(R.string.config_title_kor);
				cName4.setText(R.string.config_title_eng);
				cImg3.setBackgroundResource(R.drawable.img_korea_p);
				cImg4.setBackgroundResource(R.drawable.img_america_p);
			} else {
				cName3.setText(R.string.config_title_eng);
				cName4.setText(R.string.config_title_kor);				
				cImg3.setBackgroundResource(R.drawable.img_america_p);
				cImg4.setBackgroundResource(R.drawable.img_korea_p);
			}

		}
		
		//세번째 블럭
		if (bodyClickYn3) {
			configBody1.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody2.setBackgroundResource(R.drawable.img_trans_choice_2);
			configBody3.setBackgroundResource(R.drawable.img_trans_choice);
			cName5.setTextColor(Color.WHITE);
			cName6.setTextColor(Color.WHITE);
			
			if (bodyCrossYn3) {
				cName5.setText(R.string.config_title_kor);
				cName6.setText(R.string.config_title_cha);
				cImg5.setBackgroundResource(R.drawable.img_korea);
				cImg6.setBackgroundResource(R.drawable.img_china);
			} else {
				cName5.setText(R.string.config_title_cha);
				cName6.setText(R.string.config_title_kor);
				cImg5.setBackgroundResource(R.drawable.img_china);
				cImg6.setBackgroundResource(R.drawable.img_korea);
			}
		} else {
			cName5.setTextColor(Color.DKGRAY);
			cName6.setTextColor(Color.DKGRAY);
			
			if (bodyCrossYn3) {
				cName5.setText(R.string.config_title_kor);
				cName6.setText(R.string.config_title_cha);
				cImg5.setBackgroundResource(R.drawable.img_korea_p);
				cImg6.setBackgroundResource(R.drawable.img_china_p);
			} else {
				cName5.setText(R.string.config_title_cha);
				cName6.setText(R.string.config_title_kor);				
				cImg5.setBackgroundResource(R.drawable.img_china_p);
				cImg6.setBackgroundResource(R.drawable.img_korea_p);
			}

		}
		
		// A tap on block 1 flips its direction whether or not the block was active, writes the
		// matching pair to tsManager, makes it the only active block and repaints. For example,
		// with block 1 showing Korean to Japanese, a tap sets Japanese as source and Korean as
		// target.
		OnClickListener listener1 = new OnClickListener() {
        	public void onClick(View v) {
            	if (bodyCrossYn1) {
            		bodyCrossYn1 = false;
    				activity.tsManager.setSourceLanguage(Constants.JAPANESE);
    				activity.tsManager.setTargetLanguage(Constants.KOREAN);
    			} else {
    				bodyCrossYn1 = true;
    				activity.tsManager.setSourceLanguage(Constants.KOREAN);
    				activity.tsManager.setTargetLanguage(Constants.JAPANESE);
    			}
            	// Exactly one block is marked active, so changeView highlights only this one.
            	bodyClickYn1 = true;
            	bodyClickYn2 = false;
            	bodyClickYn3 = false;
    			changeView();      			
			}
		};
		
		// Same pattern for the English block. A tap while another block is active still flips this
		// block's direction: an inactive block showing English to Korean becomes Korean to English
		// when selected.
		OnClickListener listener2 = new OnClickListener() {
        	public void onClick(View v) {
            	if (bodyCrossYn2) {
            		bodyCrossYn2 = false;
    				activity.tsManager.setSourceLanguage(Constants.ENGLISH);
    				activity.tsManager.setTargetLanguage(Constants.KOREAN);
    			} else {
    				bodyCrossYn2 = true;
    				activity.tsManager.setSourceLanguage(Constants.KOREAN);
    				activity.tsManager.setTargetLanguage(Constants.ENGLISH);
    			}
            	bodyClickYn1 = false;
            	bodyClickYn2 = true;
            	bodyClickYn3 = false;
    			changeView();        			
			}
		};
		
		// Same pattern for the Chinese block.
		OnClickListener listener3 = new OnClickListener() {
        	public void onClick(View v) {
            	if (bodyCrossYn3) {
            		bodyCrossYn3 = false;
    				activity.tsManager.setSourceLanguage(Constants.CHINESE);
    				activity.tsManager.setTargetLanguage(Constants.KOREAN);
    			} else {
    				bodyCrossYn3 = true;
    				activity.tsManager.setSourceLanguage(Constants.KOREAN);
    				activity.tsManager.setTargetLanguage(Constants.CHINESE);
    			}
            	bodyClickYn1 = false;
            	bodyClickYn2 = false;
            	bodyClickYn3 = true;
    			changeView();        			
			}
		};

        // The listeners are attached only after every view field is assigned, so a tap can repaint
        // right away.
        configBody1.setOnClickListener(listener1);
        configBody2.setOnClickListener(listener2);
        configBody3.setOnClickListener(listener3);
	}

	/**
	 * Click handler for the Japanese block that picks the new pair from the flags without changing
	 * them itself: an active block has its direction reversed, and an inactive one is selected in
	 * the direction it already shows.
	 */
	static final class KoreanJapaneseListener implements View.OnClickListener {
	    final NormalConfigView configView;

	    KoreanJapaneseListener(NormalConfigView configView) {
	        this.configView = configView;
	    }

	    @Override
		public final void onClick(View view) {
	        // Example: with block 1 active and bodyCrossYn1 true (Korean first), this sets
	        // Japanese to Korean, and changeCountry below then sets bodyCrossYn1 to false to
	        // match.
	        if (this.configView.bodyClickYn1) {
	            if (!this.configView.bodyCrossYn1) {
	                this.configView.activity.tsManager.setSourceLanguage(Constants.KOREAN);
	                this.configView.activity.tsManager.setTargetLanguage(Constants.JAPANESE);
	            } else {
	                this.configView.activity.tsManager.setSourceLanguage(Constants.JAPANESE);
	                this.configView.activity.tsManager.setTargetLanguage(Constants.KOREAN);
	            }
	        } else
	        if (this.configView.bodyCrossYn1) {
	            // Inactive block: the pair it currently displays is applied unchanged.
	            this.configView.activity.tsManager.setSourceLanguage(Constants.KOREAN);
	            this.configView.activity.tsManager.setTargetLanguage(Constants.JAPANESE);
	        } else {
	            this.configView.activity.tsManager.setSourceLanguage(Constants.JAPANESE);
	            this.configView.activity.tsManager.setTargetLanguage(Constants.KOREAN);
	        }
	        // Once the pair is written, the activity's initTransTextView runs, then changeCountry
	        // rebuilds the flags from tsManager and repaints, and sdView, when present, is told
	        // the language changed.
	        this.configView.activity.initTransTextView();
	        this.configView.changeCountry();
	        if (this.configView.activity.sdView != null)
	            this.configView.activity.sdView.setLangChangeState(true);
	    }
	}

	/**
	 * Same logic as KoreanJapaneseListener, applied to block 2 and English.
	 */
	static final class KoreanEnglishListener implements View.OnClickListener {
	    final NormalConfigView configView;

	    KoreanEnglishListener(NormalConfigView configView) {
	        this.configView = configView;
	    }

	    @Override
		public final void onClick(View view) {
	        // Active block: the direction is reversed from what bodyCrossYn2 shows; inactive: the
	        // pair is kept as shown.
	        if (this.configView.bodyClickYn2) {
	            if (!this.configView.bodyCrossYn2) {
	                this.configView.activity.tsManager.setSourceLanguage(Constants.KOREAN);
	                this.configView.activity.tsManager.setTargetLanguage(Constants.ENGLISH);
	            } else {
	                this.configView.activity.tsManager.setSourceLanguage(Constants.ENGLISH);
	                this.configView.activity.tsManager.setTargetLanguage(Constants.KOREAN);
	            }
	        } else
	        if (this.configView.bodyCrossYn2) {
	            this.configView.activity.tsManager.setSourceLanguage(Constants.KOREAN);
	            this.configView.activity.tsManager.setTargetLanguage(Constants.ENGLISH);
	        } else {
	            this.configView.activity.tsManager.setSourceLanguage(Constants.ENGLISH);
	            this.configView.activity.tsManager.setTargetLanguage(Constants.KOREAN);
	        }
	        this.configView.activity.initTransTextView();
	        this.configView.changeCountry();
	        if (this.configView.activity.sdView != null)
	            this.configView.activity.sdView.setLangChangeState(true);
	    }
	}

	/**
	 * Same logic as KoreanJapaneseListener, applied to block 3 and Chinese.
	 */
	static final class KoreanChineseListener implements View.OnClickListener {
	    final NormalConfigView configView;

	    KoreanChineseListener(NormalConfigView configView) {
	        this.configView = configView;
	    }

	    @Override
		public final void onClick(View view) {
	        // Active block: the direction is reversed from what bodyCrossYn3 shows; inactive: the
	        // pair is kept as shown.
	        if (this.configView.bodyClickYn3) {
	            if (!this.configView.bodyCrossYn3) {
	                this.configView.activity.tsManager.setSourceLanguage(Constants.KOREAN);
	                this.configView.activity.tsManager.setTargetLanguage(Constants.CHINESE);
	            } else {
	                this.configView.activity.tsManager.setSourceLanguage(Constants.CHINESE);
	                this.configView.activity.tsManager.setTargetLanguage(Constants.KOREAN);
	            }
	        } else
	        if (this.configView.bodyCrossYn3) {
	            this.configView.activity.tsManager.setSourceLanguage(Constants.KOREAN);
	            this.configView.activity.tsManager.setTargetLanguage(Constants.CHINESE);
	        } else {
	            this.configView.activity.tsManager.setSourceLanguage(Constants.CHINESE);
	            this.configView.activity.tsManager.setTargetLanguage(Constants.KOREAN);
	        }
	        this.configView.activity.initTransTextView();
	        this.configView.changeCountry();
	        if (this.configView.activity.sdView != null)
	            this.configView.activity.sdView.setLangChangeState(true);
	    }
	}
}
