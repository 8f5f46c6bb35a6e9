/*
 * Category view for preference screens that adds no behaviour and forwards every constructor to
 * AttrViewBase.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.AttrViewBase;

/**
 * Provides the full constructor set so the class can be inflated from XML layouts.
 */
public class mbPreferenceCategory extends AttrViewBase {
	public mbPreferenceCategory(Context ctx, AttributeSet attrs, int defaultStyle, int defStyleRes) {
		super(ctx, attrs, defaultStyle, defStyleRes);
		}

	public mbPreferenceCategory(Context ctx, AttributeSet attrs, int defaultStyle) {
		super(ctx, attrs, defaultStyle);
		}

	public mbPreferenceCategory(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		}

	public mbPreferenceCategory(Context ctx) {
		super(ctx);
		}
	}
