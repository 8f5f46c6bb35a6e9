/*
 * Builds a details panel by appending rows to the ContainerView of the VerticalBlock it is given:
 * blank spacers, plain or HTML text lines, title and value lines, images and embedded HTML. The
 * BaseBuilder add and append methods forward to addBlankLine, addLine and addTitledLine, which
 * return this so calls can chain. The static createLine and createTitledLine build the row views
 * and read bit flags: 1 skips a titled line whose values are empty, 2 underlines the text and
 * opens it on click, 4 renders HTML with clickable links, and 8 centers the text. Titles take a
 * fixed column of columnWidth so values line up across rows.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class DetailsBuilder extends BaseBuilder
{
 //-- Fields --//
 protected final Context context;
 /**
  * The block seen through its ContainerView methods; given a CollapsibleGroup, the rows go into
  * its body rather than the block itself.
  */
 protected final ContainerView container;
 //-- Properties --//
 public static final int columnWidth=DisplayScale.scaleRound(87);
 //-- Initialization --//
  public DetailsBuilder(VerticalBlock block)
  { context=block.getContext();
    container=block;
  }
 //-- Operations --//
  public Context getContext()
  { return context;
  }
  
  /**
   * The cast holds because the constructor only accepts a VerticalBlock.
   */
  public View getView()
  { return (View)container;
  }

  @Override
  public BaseBuilder addBlank()
  { return addBlankLine();
  }

  @Override
  public BaseBuilder addText(CharSequence text, Drawable image, int flags)
  { return addLine(text,image,flags);
  }

  @Override
  public BaseBuilder addField(CharSequence title, CharSequence text, CharSequence subtext, Drawable image, int flags)
  { return addTitledLine(title,text,subtext,image,flags);
  }

  @Override
  public ChainableBuilder appendBlank()
  { return addBlankLine();
  }

  @Override
  public ChainableBuilder appendText(CharSequence text, Drawable image, int flags)
  { return addLine(text,image,flags);
  }
  
  @Override
  public ChainableBuilder appendField(CharSequence title, CharSequence text, CharSequence subtext, Drawable image, int flags)
  { return addTitledLine(title,text,subtext,image,flags);
  }

  public View findView(Class type)
  { return container.findChild(type);
  }
  
  public void clear()
  { container.clearChildren();
  }
  
  public void addView(View view)
  { container.addChild(view,LayoutRules.LAYOUT_DEFAULT);
  }
  
  public void addView(View view, LinearLayout.LayoutParams layoutParams)
  { container.addChild(view,layoutParams);
  }
  
  public DetailsBuilder addBlankLine()
  { container.addChild(ViewUtils.createSpacer(context,5),LayoutRules.LAYOUT_DEFAULT);
    return this;
  }
  
  public DetailsBuilder addLine(CharSequence text, Drawable icon, int flags)
  { container.addChild(createLine(context,text,icon,flags),LayoutRules.LAYOUT_DEFAULT);
    return this;
  }

  public DetailsBuilder addTitledLine(CharSequence title, CharSequence text, CharSequence subtext, Drawable icon, int flags)
  { //flag 1: the line is skipped when both values are empty
    // Example: flags 1 with text "" and subtext null skips the row when StringUtils.isEmpty holds
    // for both; flags 0 always adds it. Only element 0, the whole row, is added.
    if (((flags&1)==0)||(!StringUtils.isEmpty(text))||(!StringUtils.isEmpty(subtext)))
     container.addChild(createTitledLine(context,title,text,subtext,icon,flags)[0],LayoutRules.LAYOUT_DEFAULT);
    return this;
  }

  public void addImage(String fileName)
  { Bitmap image=BitmapUtils.decodeSampledBitmap(fileName,DisplayScale.scaleRound(200));
    if (image!=null)
    { //imageView:  
      ImageView  imageView=Services.getRegistry().createImageView(context,new BitmapBackground(image,true)); 
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setAdjustViewBounds(true);
      Intent fileViewIntent=IntentHelper.createViewFileIntent(context.getApplicationContext(),new File(fileName));
      // The open-with click is attached only when a view intent could be built for the file.
      if (fileViewIntent!=null)
        imageView.setOnClickListener(new OpenWithListener(this,this,fileViewIntent));
      container.addChild(imageView,LayoutRules.LAYOUT_DEFAULT);
    }
  }

  public void addHtml(String html)
  { DestroyableWebView webView=(DestroyableWebView)Services.getRegistry().setPaddingAll(new DestroyableWebView(context),0); 
    //initialize:
    WebSettings settings=webView.getSettings();
    // Text zoom 80, with app cache, geolocation and HTTP cache off, so the content loads fresh
    // each time.
    Compat.setWebViewTextZoom(settings,80);
    Compat.setWebViewRenderPriority(settings,WebSettings.RenderPriority.HIGH);
    Compat.setWebViewAppCacheEnabled(settings,false);
    Compat.setWebViewGeolocationEnabled(settings,false);
    settings.setSupportZoom(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setLoadsImagesAutomatically(true);
    settings.setNeedInitialFocus(false);
    //load:
    webView.setBackgroundColor(Services.getSettings().backgroundColor);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // The fragment is wrapped in a body with the settings background color and zero margins so the
    // page matches the view background set above.
    webView.loadDataWithBaseURL(
      null,
      "<html><body bgcolor=\""+ColorUtils.toHexRgb(Services.getSettings().backgroundColor)+
      "\" style=\"margin: 0px; padding: 0px;\">"+html+
      "</body></html>",
      "text/html",
      "utf-8",
      null
    );
    container.addChild(webView,LayoutRules.LAYOUT_DEFAULT);
  }
  
 //-- Factory --//
  //createLine
  public static View createLine(Context context, CharSequence text, Drawable icon, int flags)
  { //detailsLine:
    TextView detailsLine=(TextView)Services.getRegistry().setPadding(
      Services.getRegistry().createTextView(
        context,
        LayoutIds.atk_details_line_text,
        text
      ),
      8,0,2,0
    );
    //textView:
    if ((flags&2)!=0)
    { CopyTextListener clickListener=new CopyTextListener(DetailsBuilder.class,context,text);
      detailsLine.setText(Compat.fromHtml("<html><u>"+text+"</u></html>"));
      detailsLine.setOnClickListener(clickListener);
    }
    else if ((flags&4)!=0) //html
    { detailsLine.setText(Compat.fromHtml(StringUtils.asString(text)));
      detailsLine.setMovementMethod(LinkMovementMethod.getInstance());
    }
    else
      detailsLine.setText(text);
    // The icon is set as a compound drawable beside the text, not as a separate view.
    if (icon!=null)
      Services.getRegistry().setCompoundIcon(detailsLine,icon,4);
    if ((flags&8)!=0)
      Services.getRegistry().setGravity(detailsLine,Gravity.CENTER);
    return detailsLine;
  }
  
  //createTitledLine
  public static View[] createTitledLine(Context context, CharSequence titleText, CharSequence text, CharSequence label, Drawable icon, int flags)
  { //bodyPanel:
    LinearLayout titledLine=(LinearLayout)Services.getRegistry().setPadding(
      Services.getRegistry().createLinearLayout(
        context,
        LinearLayout.HORIZONTAL
      ),
      0,2,0,0
    );
    // Baseline alignment keeps title, value and label text on one baseline despite their different
    // styles.
    titledLine.setBaselineAligned(true);
    //titleView:
    TextView titleView=(TextView)Services.getRegistry().setPadding(
      Services.getRegistry().createTextView(
        context,
        LayoutIds.atk_details_line_title,
        titleText+" "
      ),
      0,0,1,0
    );
    Services.getRegistry().setGravity(titleView,Gravity.TOP | Gravity.RIGHT);
      // The fixed title width is what lines up the values of successive rows.
      titledLine.addView(titleView,new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    //icon:
    if (icon!=null)
    { View iconView=Services.getRegistry().createImageView(context,icon);
      titledLine.addView(iconView,LayoutRules.WRAP_END);
    }
    //valueView:
    TextView textView=(TextView)Services.getRegistry().setPadding(
      Services.getRegistry().createBlankTextView(
        context,
        LayoutIds.atk_details_line_text1
      ),
      2,0,0,0
    );
    if ((flags&8)!=0)
      Services.getRegistry().setGravity(textView,Gravity.CENTER);

    // Values that StringUtils.isUrl accepts are underlined and clickable even without flag 2.
    if (((flags&2)!=0)||(StringUtils.isUrl(text)))
    { CopySubtitleListener urlClickListener=new CopySubtitleListener(DetailsBuilder.class.getSimpleName(),context,text);
      textView.setText(Compat.fromHtml("<html><u>"+text+"</u></html>"));
      textView.setOnClickListener(urlClickListener);
    }
    else
      textView.setText(text);

    //apply:
    if (label!=null)
    { titledLine.addView(textView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
      //label:
      TextView textView2=(TextView)Services.getRegistry().setPadding(
        Services.getRegistry().createBlankTextView(
          context,
          LayoutIds.atk_details_line_text2
        ),
        8,0,0,0
      );
      textView2.setText(label);
      titledLine.addView(textView2,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
      return new View[]{titledLine,textView,textView2};
    }
    else
    { titledLine.addView(textView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
      return new View[]{titledLine,textView};
    }
  }
  
}
