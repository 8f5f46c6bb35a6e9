/*
 * Style scope for a single placemark, keeping its attributes in its own Extensions rather than an
 * archive node. An anonymous selector becomes its inline style; named ones go into its registry.
 * applyStyle tries the inline style, else the "#"-prefixed style id, searching this scope and its
 * parents; an unresolved named style queues the entry in the registry for a later retry.
 */
package app.landmarks;

public class PlacemarkHolder extends StyleScope {

	@Override
	public PrefStore getMetadata()
		{
		return getAttributes();
		}

	public PlacemarkHolder(ArchiveWriter archive, StyleContainer container)
		{
		super(container);

		_archive = archive;
		}

	public Extensions getAttributes()
		{
		return _metadata;
		}

	public void flushStyles()
		{
		if (styles != null)
			styles.applyPending (_archive);
		}

	@Override
	public void addSelector(StyleSelector selector)
		{
		if (selector.isAnonymous())
			_style = selector;
		else
			super.addSelector (selector);
		}

	public boolean applyStyle(BaseEntry entry, int type)
		{
		// Only this variant passes the entry, so only it can queue a retry when the named style is
		// not found.
		return _applyPlacemarkStyle (entry.getMetadata(), type, entry);
		}

	public boolean applyStyle(PrefStore metadata, int type)
		{
		return _applyPlacemarkStyle (metadata, type, null);
		}

	private boolean _applyPlacemarkStyle(PrefStore metadata, int nStyleType, BaseEntry entry)
		{
		boolean success = true;
		try
			{
			// An inline style wins over styleId; errors are logged and leave success true.
			if (_style != null)
				success = _applyPlacemarkInlineStyle (metadata, _style, nStyleType, entry);
			else
				{
				// E.g. "#Red" looks up "red"; an id without "#", or "#" alone, applies nothing and
				// still returns true.
				if ((styleId != null) && styleId.startsWith("#") && (styleId.length() > 1))
					{
					String szStyle = StringUtils.lowerCase(styleId.substring (1));
					success = _applyPlacemarkNamedStyle (metadata, nStyleType, szStyle, entry);
					}
				}
			}
		catch (Throwable t)
			{
			AppLog.logSilentConcern (this, "applyStyle", AppLog.describe(t));
			/* ignore styling errors */
			}
		return success;
		}

	private boolean _applyPlacemarkInlineStyle(PrefStore metadata, StyleSelector selector, int nStyleType, BaseEntry entry)
		{
		boolean success = true;
		if (selector instanceof StyleSet)
			{
			StyleSet set = (StyleSet)selector;
			set.applyTo (metadata, nStyleType);
			}
		else if (selector instanceof StyleReference)
			{
			// A reference uses its embedded set if it has one, otherwise looks up its ref as
			// written, without stripping "#" or lowercasing.
			StyleReference reference = (StyleReference)selector;
			if (reference.getStyle() != null)
				reference.getStyle().applyTo (metadata, nStyleType);
			else if (reference.getRef() != null)
				success = _applyPlacemarkNamedStyle (metadata, nStyleType, reference.getRef(), entry);
			}
		else
			{
			AppLog.logSilentConcern (this, "_applyPlacemarkInlineStyle",
										"unrecognized style selector '" + selector.getClass().getSimpleName() + "'");
			}
		return success;
		}

	private boolean _applyPlacemarkNamedStyle(PrefStore metadata, int nStyleType, String szStyle, BaseEntry entry)
		{
		boolean success;
		StyleSet set = findStyle (szStyle);
		if (set != null)
			{
			set.applyTo (metadata, nStyleType);
			success = true;
			}
		else
			{
			if (entry != null)
				getStyles().addPendingStyle (entry, this, nStyleType); // to be updated later
			success = false;
			}
		return success;
		}

	private final ArchiveWriter _archive;
	private final Extensions _metadata = new Extensions();
	private StyleSelector   _style = null;

	}

/* eof */
