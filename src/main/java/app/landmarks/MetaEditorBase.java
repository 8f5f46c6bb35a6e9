/*
 * Builds and runs a form dialog that edits one metadata store. Each MetadataType in the field list
 * gets a control when its isFlagB is set, it was shown before or the store holds its key, and is
 * otherwise deferred to the more button and add menu; other items become a location spinner, a
 * group page or plain text. refresh saves the controls into a working copy and rebuilds, while
 * only the positive button writes them into the original store through onSaveMetadata, which
 * subclasses extend.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class MetaEditorBase extends FormDialog {
	/**
	 * The store being edited; in this class it is written only by onSaveMetadata on a positive
	 * click.
	 */
	protected final PrefStore meta;
	protected final ArrayList items;
	/**
	 * Scratch copy made from meta on each show; refresh saves the controls into it so typed values
	 * survive a rebuild without reaching meta.
	 */
	protected PrefStore workingMeta;

	/**
	 * Every text control of the current build, each carrying its MetadataType as view tag;
	 * saveFields reads values back from exactly these.
	 */
	protected final ArrayList editTexts;
	/**
	 * isFlagE tags shown in the current build, whose values saveFields removes before re-adding
	 * one per control.
	 */
	protected final ArrayList multiValueTags;
	/**
	 * Tags offered by the add menu and more row: hidden tags plus shown isFlagE tags, which stay
	 * listed because more values can be added.
	 */
	protected final ArrayList deferredTags;
	
	/**
	 * Once added, a tag keeps its control across rebuilds even after its value is emptied; neither
	 * show nor rebuildFields clears this list.
	 */
	protected final ArrayList visibleTags;
	protected WaypointSource subMenu;

	/**
	 * Tag whose control selectTag wants after the next rebuild; the custom field helpers compare
	 * against it to fill focusedControl.
	 */
	protected MetadataItemBase focusedTag;

	protected Refreshable focusedControl;

	protected final UiContext uiContext;

	public MetaEditorBase(UiContext uiContext, PrefStore store, ArrayList fields,
			int title, int style, ClickListener positiveClickListener) {
		super(uiContext.getContext(), title, style, positiveClickListener);
		
		editTexts = new ArrayList();
		multiValueTags = new ArrayList();
		deferredTags = new ArrayList();
		visibleTags = new ArrayList();
		subMenu = null;
		focusedTag = null;
		focusedControl = null;
		this.uiContext = uiContext;
		items = fields;
		meta = store;
		workingMeta = store.copy();
		Services.getRegistry().setPaddingAll(contentView, 3);
		addOkButton();
		addCancelButton();
	}

	public PrefStore getMeta() {
		return meta;
	}

	/**
	 * Drops focus state and earlier unsaved edits by restarting from a fresh copy of meta, then
	 * builds the form and puts the cursor at the end of the first text control, if any.
	 */
	@Override
	public void show() {
		focusedTag = null;
		focusedControl = null;
		workingMeta = meta.copy();
		rebuildFields(workingMeta);
		if (editTexts.size() > 0) {
			((EditText) editTexts.get(0)).requestFocus();
			((EditText) editTexts.get(0)).setSelection(
					((EditText) editTexts.get(0)).length());
		}
		super.show();
	}

	/**
	 * The save must come first: rebuildFields throws away every control, so a value typed but not
	 * yet in workingMeta would be lost.
	 */
	protected void refresh() {
		saveFields(workingMeta);
		rebuildFields(workingMeta);
	}

	protected void rebuildFields(PrefStore store) {
		// All per-build lists are reset so saveFields only ever sees the controls of this build.
		contentView.removeAllViews();
		editTexts.clear();
		multiValueTags.clear();
		deferredTags.clear();
		subMenu = null;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			MetadataItemBase item = (MetadataItemBase) it.next();
			if (item instanceof MetadataType) {
				MetadataType tag = (MetadataType) item;
				String key = tag.getKey();
				if (tag.isFlagB() || visibleTags.contains(tag)
						|| store.hasKey(key)) {
					if (!visibleTags.contains(tag)) {
						visibleTags.add(tag);
					}
					// The keys color, icon, dashes, style:area, style:wpt, dyncolor, desc and
					// weight get dedicated editors; any other key gets generic text inputs.
					if (key.equals("color")) {
						addColorField(store, tag, key);
                    } else if (key.equals("icon")) {
						addIconField(store, tag, key);
                    } else if (key.equals("dashes")) {
						addDashesField(store, tag, key);
					} else if (key.equals("style:area")) {
						addAreaStyleField(store, tag, key);
					} else if (key.equals("style:wpt")) {
						addWptStyleField(store, tag, key);
					} else if (key.equals("dyncolor")) {
						addDynColorField(store, tag, key);
					} else {
						if (key.equals("desc")) {
                            addDescField(store, tag, key);
                        } else if (key.equals("weight")) {
							addWeightField(store, tag, key);
						} else {
							int i = 0;
							// An isFlagE tag holds a list: picture gets picture views, other keys
							// one input per stored value and then an empty input, always added
							// because the tag was put in visibleTags just above. Example: two
							// stored values give three inputs.
							if (tag.isFlagE()) {
								multiValueTags.add(tag);
								deferredTags.add(tag);
								if (key.equals("picture")) {
                                    addListField(store, tag, key);
                                } else {
									Iterator values = store.getList(key)
											.iterator();
									for (; values.hasNext(); i++) {
										String value = (String) values.next();
										registerWrapper(contentView
                                                .addInputField(value,
                                                        tag.getBaseId()),
                                                tag);
									}
									if (visibleTags.contains(tag)
											|| i <= 0) {
										registerWrapper(
												contentView.addInputField("",
                                                        tag.getBaseId()),
												tag);
									}
								}
							} else {
								registerWrapper(contentView
										.addInputField(store.getStringOr(key, ""),
                                                tag.getBaseId()), tag);
							}
						}
					}
					contentView.addImage();
				} else {
					// Hidden until picked from the "more" button or menu
					deferredTags.add(tag);
				}
			} else {
				if (item instanceof PlaceSet) {
                    openGroupPage((PlaceSet) item);
                    contentView.addImage();
                } else {
					if (item instanceof WaypointSource) {
                        openSubMenu((WaypointSource) item);
                        contentView.addImage();
                    } else {
						if (item instanceof StringMetadata) {
							contentView
									.addMessage(((StringMetadata) item)
											.getValue());
							contentView.addImage();
						}
					}
				}
            }
		}
		if (deferredTags.size() > 0) {
			addMoreButton(deferredTags);
		}
	}

	/**
	 * Remembered so onSaveMetadata can sync it; the builder adds its spinner directly to the
	 * content view.
	 */
	private void openSubMenu(WaypointSource source) {
		subMenu = source;
		SubMenuBuilder menu = new SubMenuBuilder(this, source);
		menu.show();
	}

	private void openGroupPage(PlaceSet placeSet) {
		PlaceMenuBuilder menu = new PlaceMenuBuilder(this, placeSet);
		menu.buildMenu();
	}

	/**
	 * The label is the tag's string followed by the unit abbreviation in parentheses, and input is
	 * set to numbers only.
	 */
	private void addWeightField(PrefStore store, MetadataType tag, String key) {
		registerWrapper(contentView.addInputField(store.getStringOr(key, ""),
                new StringBuilder(String.valueOf(ResourceStrings
                .getString(tag.getBaseId())))
                .append(" (")
                .append(ResourceStrings
                        .getString(StringResourceIds.core_utils_units_weigth_kg_abbrev))
                .append(")").toString()), tag).getEditText()
                .setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	private void addDescField(PrefStore store, MetadataType tag, String key) {
		registerWrapper(contentView.addInputFieldDefault(store.getStringOr(key, ""),
                ResourceStrings.getString(tag.getBaseId())), tag);
	}

	/**
	 * A missing key reads as null rather than an empty string; a ColorMetadata tag first gives the
	 * view its default color.
	 */
	private void addColorField(PrefStore store, MetadataType tag, String key) {
		String color = store.getStringOr(key, (String) null);
		ColorInputView colorView = new ColorInputView(context);
		if (tag instanceof ColorMetadata) {
			colorView.setDefaultColor(((ColorMetadata) tag).getColorValue());
		}
		colorView.setColor_UIT(color);
		addView(colorView, LayoutRules.FORM_ROW);
		registerField(colorView.getEditText(), tag);
		// Each custom field helper records its control here when its tag is being selected, so
		// selectTag can act on it after the rebuild; generic text inputs never do.
		if (focusedTag == tag) {
			focusedControl = colorView;
		}
	}

	/**
	 * A name that resolves to a registered icon shows that icon; an unresolved non-empty name goes
	 * as plain text into the edit field that saveFields reads.
	 */
	private void addIconField(PrefStore store, MetadataType tag, String key) {
		String iconName = store.getStringOr(key, "");
		Icon icon = IconRegistry.getIconSource(iconName);
		IconChooserView iconView = new IconChooserView(context, true, false,
				true, true, true);
		if (icon != null) {
			iconView.setIcon_UIT(icon);
		} else if (iconName != null && iconName.length() > 0) {
			iconView.getEditText().setText(iconName);
		}
		addView(iconView, LayoutRules.FORM_ROW);
		registerField(iconView.getEditText(), tag);
		if (focusedTag == tag) {
			focusedControl = iconView;
		}
	}

	/**
	 * One picture view per stored URI, all sharing one listener that makes this tag the focused
	 * tag and refreshes the form.
	 */
	private void addListField(PrefStore store, MetadataType tag, String key) {
		FieldTagClickHandler listener = new FieldTagClickHandler(this, tag);
		Iterator values = store.getList(key).iterator();
        int i = 0;
        for (; values.hasNext(); i++) {
			String uri = (String) values.next();
			PictureInputView pictureView = new PictureInputView(uiContext, listener,
					uri);
			addView(pictureView, LayoutRules.FORM_ROW);
			registerField(pictureView.getEditText(), tag);
		}
		// From rebuildFields the tag is already visible, so the empty view for a new picture is
		// always added; it is the control a selection focuses.
		if (visibleTags.contains(tag) || i > 0) {
			PictureInputView emptyPictureView = new PictureInputView(uiContext, listener, "");
			addView(emptyPictureView, LayoutRules.FORM_ROW);
			registerField(emptyPictureView.getEditText(), tag);
			if (focusedTag == tag) {
				focusedControl = emptyPictureView;
			}
		}
		if (i > 0 && !visibleTags.contains(tag)) {
			visibleTags.add(tag);
		}
	}

	private void addDashesField(PrefStore store, MetadataType tag, String key) {
		contentView.addLabel(ResourceStrings.getString(tag.getBaseId()));
		String dashes = store.getStringOr(key, (String) null);
		DashButton dashesView = new DashButton(context);
		dashesView.setDashes_UIT(dashes);
		addView(dashesView, LayoutRules.FORM_ROW);
		registerField(dashesView.getEditText(), tag);
		if (focusedTag == tag) {
			focusedControl = dashesView;
		}
	}

	private void addDynColorField(PrefStore store, MetadataType tag, String key) {
		contentView.addLabel(ResourceStrings.getString(tag.getBaseId()));
		String coloration = store.getStringOr(key, (String) null);
		ColorationEditor colorationView = new ColorationEditor(context);
		colorationView.setColoration(coloration);
		addView(colorationView, LayoutRules.FORM_ROW);
		registerField(colorationView.getEditText(), tag);
		if (focusedTag == tag) {
			focusedControl = colorationView;
		}
	}

	private void addAreaStyleField(PrefStore store, MetadataType tag, String key) {
		contentView.addLabel(ResourceStrings.getString(tag.getBaseId()));
		StyleButton styleView;
		if (tag instanceof AreaStyleMetadata) {
			styleView = new StyleButton(context,
					((AreaStyleMetadata) tag).getStyleId());
		} else {
			styleView = new StyleButton(context, LandmarkPainter.primaryColor);
		}
		styleView.setStyle_UIT(store.getStringOr(key, (String) null));
		addView(styleView, LayoutRules.FORM_ROW);
		registerField(styleView.getEditText(), tag);
		if (focusedTag == tag) {
			focusedControl = styleView;
		}
	}

	private void addWptStyleField(PrefStore store, MetadataType tag, String key) {
		contentView.addLabel(ResourceStrings.getString(tag.getBaseId()));
		NameButton styleView = new NameButton(context);
		styleView.setStyle_UIT(store.getStringOr(key, (String) null));
		addView(styleView, LayoutRules.FORM_ROW);
		registerField(styleView.getEditText(), tag);
		if (focusedTag == tag) {
			focusedControl = styleView;
		}
	}

	/**
	 * The tag set on the EditText is how saveFields finds the key, so a control is saved only if
	 * it passes through this or registerWrapper.
	 */
	private EditText registerField(EditText text, MetadataType tag) {
		text.setTag(tag);
		editTexts.add(text);
		return text;
	}

	private InputField registerWrapper(InputField wrap, MetadataType tag) {
		wrap.getEditText().setTag(tag);
		editTexts.add(wrap.getEditText());
		return wrap;
	}

	/**
	 * Each isFlagD tag also gets an icon button that selects it directly with its base id as
	 * request id; these share one row ending with the more button, which otherwise stands alone.
	 */
	private void addMoreButton(ArrayList tags) {
		MoreButtonClickHandler handler = new MoreButtonClickHandler(this);
		Button moreButton = (Button) Services.getRegistry().setClickCallback(
				Services.getRegistry().createButton(context,
						ResourceStrings.getString(StringResourceIds.core_button_more)),
				handler);
		LinearLayout tagPanel = null;
		Iterator it = tags.iterator();
		while (it.hasNext()) {
			MetadataType tag = (MetadataType) it.next();
			if (tag.isFlagD()) {
				TagClickHandler pressHandler = new TagClickHandler(this,
						tag);
				if (tagPanel == null) {
					tagPanel = Services.getRegistry().createLinearLayout(context, 0);
				}
				DrawableButton tagButton = (DrawableButton) Services
						.getRegistry()
						.setClickCallback(
								Services.getRegistry().createIconButton(
										context, tag.getFlagA()),
								pressHandler);
				Services.getRegistry().addToLayout(tagPanel,
						Services.getRegistry().wrapInFrame(tagButton, 0, 0, 0, 0),
						LayoutRules.ROW_CELL);
			}
		}
		if (tagPanel != null) {
			Services.getRegistry().addToLayout(tagPanel, moreButton,
					LayoutRules.ROW_END);
			addView(Services.getRegistry().wrapInFrame(tagPanel, 0, 8, 0, 0),
					LayoutRules.FORM_ROW);
		} else {
			addView(Services.getRegistry().wrapInFrame(moreButton, 0, 8, 0, 0),
					LayoutRules.FORM_ROW);
		}
	}

	static void access$200(MetaEditorBase editor, MetadataType tag, int requestId) {
		editor.selectTag(tag, requestId);
	}

	/**
	 * Shows the tag, keeps it deferred only if it is isFlagE, and rebuilds with it as focusedTag.
	 * A picture view chosen through the gallery entry then opens the image picker, any other
	 * custom control is refreshed, and focus state is cleared; generic inputs get nothing more.
	 */
	private void selectTag(MetadataType tag, int requestId) {
		if (!visibleTags.contains(tag)) {
			visibleTags.add(tag);
		}
		if (!tag.isFlagE()) {
			deferredTags.remove(tag);
		}
		focusedTag = tag;
		focusedControl = null;
		refresh();
		if (focusedControl != null) {
			// -1 is the gallery entry of the add menu
			if ((focusedControl instanceof PictureInputView)
					&& requestId == -1) {
				((PictureInputView) focusedControl).pickImage();
			} else {
				focusedControl.refresh();
			}
			focusedTag = null;
			focusedControl = null;
		}
	}

	static void access$500(MetaEditorBase editor) {
		editor.showAddMenu();
	}

	/**
	 * Lists each deferred tag under its own id; the picture tag gets that entry only with a
	 * camera, and always a gallery entry with id -1, which selectTag turns into opening the image
	 * picker.
	 */
	private void showAddMenu() {
		GalleryMenuHandler handler = new GalleryMenuHandler(this);
		ActionDialog dialog = new ActionDialog(context);
		dialog.setCancelButton();
		dialog.setClearSelection();
		Iterator it = deferredTags.iterator();
		while (it.hasNext()) {
			MetadataType tag = (MetadataType) it.next();
			if (tag.getKey().equals("picture")) {
				if (AppEnvironment.hasCamera()) {
					dialog.addItem(tag.getId(), ResourceStrings.getString(tag.getId())).setValue(
							tag);
				}
				dialog.addItem(-1, ResourceStrings
						.getString(StringResourceIds.core_button_gallery),
                        DrawableRes.app_action_image_24).setValue(
						tag);
			} else {
				dialog.addItem(tag.getId(), ResourceStrings.getString(tag.getId())).setValue(tag);
			}
		}
		dialog.show(handler, ResourceStrings
				.getString(StringResourceIds.core_button_more));
	}

	/**
	 * Values come from the current controls. Multi-valued keys are emptied first so each isFlagE
	 * control can add its text through putUnique; single-valued keys are overwritten, with empty
	 * text passed as null.
	 */
	private void saveFields(PrefStore store) {
		Iterator it = multiValueTags.iterator();
		while (it.hasNext()) {
			MetadataType tag = (MetadataType) it.next();
			store.removeAll(tag.getKey());
		}
		it = editTexts.iterator();
		while (it.hasNext()) {
			EditText edit = (EditText) it.next();
			Editable value = edit.getText();
			MetadataType tag = (MetadataType) edit.getTag();
			String key = tag.getKey();
			// A null text removes a single-valued key, while a multi-valued one just skips that
			// control.
			if (tag.isFlagE()) {
				if (value == null) {
					continue;
				}
				store.putUnique(key, StringUtils.emptyToNull(value.toString()));
			} else {
				if (value == null) {
					store.remove(key);
				} else {
					store.putString(key, StringUtils.emptyToNull(value.toString()));
				}
			}
		}
	}

	/**
	 * Subclasses call this first and then react; it writes the controls into the given store and
	 * syncs the location source when one is shown.
	 */
	protected void onSaveMetadata(PrefStore store) {
		saveFields(store);
		if (subMenu != null) {
			subMenu.syncGpsFlag();
		}
	}

	/**
	 * Only the positive button saves, writing the current controls straight into meta; workingMeta
	 * is never copied back.
	 */
	@Override
	public void onClick(DialogInterface di, int which) {
		try {
			// If saving throws, super.onClick is skipped and the exception is only logged.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				onSaveMetadata(meta);
			}
			super.onClick(di, which);
		} catch (Throwable e) {
			AppLog.logSilentException(this, e, "onClick");
		}
	}
}
