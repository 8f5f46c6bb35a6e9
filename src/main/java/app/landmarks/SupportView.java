/*
 * Builds the support dialog and routes its button clicks. The constructor picks a store address
 * and icon from the product checks and creates five buttons. buildContent then lays out text and
 * buttons, adding the comment prompt and the alpineQuestButton section only when the matching
 * names are in AppEnvironment.uniqueSet. onClick_UIT opens a URL or the help menu according to
 * which button was tapped.
 */
package app.landmarks;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.Button;

public class SupportView extends BaseDialogContent implements ClickListener
{
	/**
	 * Holds the store address opened by the leave-comment button, not a display name.
	 */
	private final String marketName;
	private final int marketIcon;

	private final Button leaveCommentButton;
	private final Button alpineQuestButton;
	private final Button onlineHelpButton;
	private final Button contactUsButton;
	private final Button termsButton;

	public SupportView(Context context, boolean showQuickStart)
	{
		super(context, DrawableIds.app_complete_logo_272);

		// Only the first branch uses a different store address; the other two branches both
		// use getGooglePlayUri() and differ only in icon.
		if (ProductChecks.isProductOzOr())
		{
			marketName = AppEnvironment.agent.getAmazonUri();
			marketIcon = DrawableIds.core_button_market_amazon_24;
		}
		else if (ProductChecks.isProductOsOq())
		{
			marketName = AppEnvironment.agent.getGooglePlayUri();
			marketIcon = DrawableIds.core_button_market_slideme_24;
		}
		else
		{
			marketName = AppEnvironment.agent.getGooglePlayUri();
			marketIcon = DrawableIds.core_button_market_googleplay_24;
		}

		// All buttons are created before buildContent because buildContent wraps them;
		// alpineQuestButton reuses the store icon chosen above.
		leaveCommentButton = this.createButton(StringIds3.core_button_leave_comment, this.marketIcon, this);
		alpineQuestButton = createButton("AlpineQuest", marketIcon, this);

		onlineHelpButton = createButton(StringIds3.core_button_online_help, DrawableIds.app_action_help_online_24, this, ColorIds.atk_framework_group_default);
		contactUsButton = createButton(StringIds3.core_button_contact_us, DrawableIds.app_action_contact_us_24, this, ColorIds.atk_framework_group_default);
		termsButton = createButton(StringIds3.core_button_terms_of_use, DrawableIds.app_action_open_link_24, this, ColorIds.atk_framework_group_default);

		buildContent(showQuickStart);
	}

	private void buildContent(boolean showQuickStart)
	{
		createTextView(ResourceStrings.getString(StringIds3.application_support_thanks_for_using_1p, AppEnvironment.agent.getAppName()));

		// The comment prompt appears only when the flag is present and showQuickStart is true.
		// Otherwise addSpacer() takes its place and leaveCommentButton is created but never wrapped.
		if (AppEnvironment.uniqueSet.contains("DisplaySupportOnPlayMessage") && showQuickStart)
		{
			// gplay
			createSecondaryTextView(StringIds3.application_support_comment_on_play_store);
			wrapButton(leaveCommentButton);
		}
		else
		{
			addSpacer();
		}

		createTextView(StringIds3.om_whatsnew_howto_title);
		createSecondaryTextView(StringIds3.om_whatsnew_howto_content);
		// The help and contact buttons always appear side by side, whatever the flags.
		buttonRow(onlineHelpButton, contactUsButton);

		// Without this flag the heading, text and alpineQuestButton are all skipped.
		if (AppEnvironment.uniqueSet.contains("DisplayAlpineQuestMessage"))
		{
			createTextView(StringIds3.om_whatsnew_alpinequest_title);
			createSecondaryTextView(StringIds3.om_whatsnew_alpinequest_content);
			wrapButton(alpineQuestButton);
		}

		hide();
		addSpacer();
		createLabelView(StringIds3.om_whatsnew_changelog_title);
		createSecondaryLabelView(StringIds3.om_whatsnew_changelog_content);

		addSpacer();
		// LinkMovementMethod makes links in the disclaimer text tappable; the EULA text below gets
		// none.
		createSecondaryLabelView(StringIds3.application_disclaimer).setMovementMethod(LinkMovementMethod.getInstance());

		addSpacer();
		createSecondaryLabelView(StringIds3.application_eula);

		wrapButton(termsButton);
	}

	@Override
	public void onClick_UIT(Object sender, int itemId)
	{
		// Senders are compared by identity against the five button fields, and any other sender is
		// ignored with no call to the superclass.
		if (sender == leaveCommentButton)
			IntentHelper.openUrl(context, marketName);
		else if (sender == alpineQuestButton)
			IntentHelper.openUrl(context, ResourceStrings.getString(StringIds3.offlinemaps_uri_alpinequest_google_play_full));
		else if (sender == onlineHelpButton)
			IntentHelper.openUrl(context, HelpUrls.getOnlineHelpUri());
		else if (sender == contactUsButton)
		{
			// Contact opens the in-app HelpMenu instead of a URL, the same as in CreditsView.
			HelpMenu menu = new HelpMenu(context);
			menu.show();
		}
		else if (sender == termsButton)
			IntentHelper.openUrl(context, AppEnvironment.agent.getTerms());
	}
}
