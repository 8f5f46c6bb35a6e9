/*
 * Decorates an archive node, either the root of a landmark file or a folder inside one, as an
 * explorer tree entry on the map. decorate caches one decorator per CachedPrimitive built from the
 * node. createEntryLayer turns each child entity into the matching decorator type and reaches
 * nested folders through rewrap. Many answers branch on spec.isRoot(): root nodes act on the
 * archive file (export, share, rename, copy), while folders act on the node through the host's
 * folder actions. Per-child visibility comes from a LandmarkVisibility passed to the base class
 * and read through getEntry.
 */
package app.landmarks;

/**
 * Decorates ArchiveNode to be used as a map overlay.
 */
public class FolderDecorator
        extends ExplorerTreeAdapter
{
    private final LdkFileActions host;
    private final ArchiveNode spec;
    /**
     * Name and placeholder icon resources, chosen in the constructor by whether the node is the root.
     */
    private final int nameRes;
    private final int placeholderIcon;


    /**
     * Sets the parent window and then resolves the node's CachedPrimitive through ArchiveNode2.of
     * and CachedPrimitive.getOrCreate. That primitive, not the node itself, is the cache key. A
     * visibility controller is looked up and a decorator built only on a miss.
     */
    public static FolderDecorator decorate(
        UiContext activity, LdkFileActions host, ArchiveNode spec) throws CoreException
    {
        host.setParentWindow(activity);
        CachedPrimitive root = CachedPrimitive.getOrCreate(
            ArchiveNode2.of(spec));
        FolderDecorator result = (FolderDecorator)DecoratorCache2.get(root, FolderDecorator.class);
        if (result == null)
        {
            result = (FolderDecorator)DecoratorCache2.put(
                root, new FolderDecorator(
                    host, spec, root,
                    LandmarkNotifier.findVisibilityController(
                        spec, root)));
        }

        return result;
    }


    /**
     * Builds a decorator for a nested folder without touching the cache. It keeps this decorator's
     * host, uses the child's archive as its spec, and takes the child's visibility from this
     * decorator's getEntry(root).
     */
    protected static FolderDecorator rewrap(
        FolderDecorator data,
        ArchiveNode2 spec,
        CachedPrimitive root)
    {
        return new FolderDecorator(
            data.host, spec.getArchive(), root, data.getEntry(root));
    }


    protected FolderDecorator(
        LdkFileActions host,
        ArchiveNode spec,
        CachedPrimitive root,
        LandmarkVisibility vis)
    {
        super(host.getProject(), root, vis);

        this.host = host;
        this.spec = spec;
        // Root nodes get the file name string and the file landmark icon; every other node gets
        // the folder ones.
        if (this.spec.isRoot())
        {
            this.nameRes = StringIds.landmarks_explorer_name_file;
            this.placeholderIcon =
                DrawableIds.atk_toolkit_explorer_cell_file_landmark_36;
        }
        else
        {
            this.nameRes = StringIds.core_explorer_name_folder;
            this.placeholderIcon =
                DrawableIds.atk_toolkit_explorer_cell_folder_36;
        }
    }


    public ArchiveNode getSpec()
    {
        return this.spec;
    }


    /**
     * Looks up the visibility settings of an entry.
     *
     * @param  entry entry to look up.
     * @return       visibility settings.
     */
    public LandmarkVisibility getEntry(ArchiveObject entry)
    {
        return this.visibility.getChild(entry, true);
    }


    @Override
    public void setStyle(ValueStore resources)
    {
        // Loads the folder's content if needed; isActive below reports whether that load has
        // happened. Both work on the CachedPrimitive item.
        FolderLoader.loadIfNeeded(resources, (CachedPrimitive)this.item);
    }


    @Override
    public boolean isActive()
    {
        return FolderLoader.isLoaded((CachedPrimitive)this.item);
    }


    @Override
    public MapLayer createEntryLayer(
        UiContext activity, Entity data)
    {
        MapLayer result;
        // Branches are tried in order, so an entity matching several types takes the first
        // matching branch. Each typed branch goes through that type's cached decorate, a Feature
        // gets a LandmarkOverlay, and a nested CachedPrimitive is rewrapped only when its
        // container is an ArchiveNode2.
        if (data instanceof LandmarkData)
            result = LandmarkDecorator.decorate(this.host, (LandmarkData)data);
        else if (data instanceof AreData)
        {
            result = LandmarkGroupDecorator.decorate(
                this.host, (AreData)data);
        }
        else if (data instanceof Track)
        {
            result = CategoryDecorator.decorate(this.host, (Track)data);
        }
        else if (data instanceof PolygonData)
        {
            result = SegmentDecorator.decorate(
                this.host, (PolygonData)data);
        }
        else if (data instanceof Feature)
            result = LandmarkOverlay.create(this.host, ((Feature)data));
        else if (data instanceof CachedPrimitive)
        {
            // A CachedPrimitive stored in any other container fails with its class, its name and
            // the storage in the message.
            StorageFolder root = ((CachedPrimitive)data).getContainer();
            if (root instanceof ArchiveNode2)
            {
                result = rewrap(
                    this, (ArchiveNode2)root, (CachedPrimitive)data);
            }
            else
            {
                throw new UnsupportedOperationException(String.format(
                    "Failed to decorate landmark type '%s' called '%s' with " +
                    "storage '%s'", data.getClass().getSimpleName(),
                    data.getName(),
                    root));
            }
        }
        else if (data == null)
            throw new NullPointerException("Cannot decorate null");
        else
        {
            // Any other entity type fails, naming its simple class name and its name.
            throw new UnsupportedOperationException(
                String.format(
                    "Failed to decorate landmark type '%s' called '%s'",
                    data.getClass().getSimpleName(),
                    data.getName()));
        }

        return result;
    }


    @Override
    public boolean isCopyable()
    {
        return this.spec.isRoot();
    }


    @Override
    public CharSequence getDisplayLabel()
    {
        CharSequence result;

        // A root shows a string that the node looks up from its archive's text; a folder shows
        // labelFor its item with nameRes.
        if (this.spec.isRoot())
        {
            result = this.spec.getString(StringUtils.asString(
                (CharSequence)textOf(this.spec.getArchive())));
        }
        else
            result = labelFor((Entity)this.item, this.nameRes);

        return result;
    }


    @Override
    public CharSequence getTitle3()
    {
        String parentName = null;
        // Any Throwable raised while building the text is logged and swallowed, so callers get
        // null instead of an exception.
        try
        {
            parentName = this.spec.isRoot() ?
                subtitle(this.spec.getArchive(), false) :
                this.spec.getDisplayName();
        }
        catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "getDescription");
        }

        return parentName;
    }


    @Override
    public boolean isPinned()
    {
        return true;
    }


    @Override
    public void onPress(OverlayRequest request)
    {
        this.host.addFolderEntry(request, this.spec);
    }


    @Override
    public boolean isMovable()
    {
        return true;
    }


    @Override
    public boolean isRotatable()
    {
        // Rotation needs a root whose archive maps to a file object; onDrop shares that same file
        // object.
        return this.spec.isRoot() && FileUtil.getFileObject(
            this.spec.getArchive()) != null;
    }


    @Override
    public boolean isClipped()
    {
        // Clipping needs a root whose archive is readable.
        return this.spec.isRoot() &&
            FileUtil.isReadable(this.spec.getArchive());
    }


    @Override
    public boolean isResizable()
    {
        // onDrag opens links from the same metadata that this checks with hasUrl.
        return super.host.hasUrl(this.spec.getMetadata());
    }


    @Override
    public boolean isSticky()
    {
        return false;
    }


    @Override
    public boolean isFrozen()
    {
        // Frozen here and dirty below both follow FileUtil.isReadable on the archive, for root and
        // folder nodes alike.
        return FileUtil.isReadable(this.spec.getArchive());
    }


    @Override
    public boolean isDirty()
    {
        return FileUtil.isReadable(this.spec.getArchive());
    }


    @Override
    public boolean isExpanded()
    {
        return false;
    }


    @Override
    public boolean canOpenWith()
    {
        return true;
    }


    /**
     * A node whose archive store is not open for writing is never ready.
     */
    @Override
    public boolean isReady()
    {
        return ArchiveNode2.of(this.spec).isWritable();
    }


    @Override
    public void onLayout(OverlayRequest request)
    {
        // onLayout and onFocus both export the archive file.
        super.host.exportFile(request, this.spec.getArchive());
    }


    @Override
    public void onLeave(OverlayRequest request)
    {
        // Deletion passes the node itself to the folder action, not its archive.
        this.host.deleteLdkFolder(request, this.spec);
    }


    /**
     * Copy (as the action menu calls it): root nodes publish their archive; folders publish
     * themselves.
     */
    @Override
    public void onBlur(OverlayRequest request)
    {
        if (this.spec.isRoot())
        {
            new LandmarkChangePublisher(request.getMap()).publishChangeFor(
                this, this.spec.getArchive());
        }
        else
        {
            new LandmarkChangePublisher(request.getMap()).publishChange(this);
        }
    }


    @Override
    public void onRelease(OverlayRequest request)
    {
        if (this.spec.isRoot())
        {
            // A root publishes its archive with a null listener.
            new LandmarkChangePublisher(request.getMap()).publishChangeForWith(
                this, this.spec.getArchive(), null);
        }
        else
        {
            // explicit casts pick the overload for a null destination
            new LandmarkChangePublisher(request.getMap()).publishChangeWith(
                (ItemState)this, (ContentStateListener)null);
        }
    }


    @Override
    public void onDrag(OverlayRequest request)
    {
        super.host.openLinks(request, this.spec.getMetadata());
    }


    @Override
    public void onFocus(OverlayRequest request)
    {
        super.host.exportFile(request, this.spec.getArchive());
    }


    @Override
    public void onDrop(OverlayRequest request)
    {
        super.host.shareFile(
            request, FileUtil.getFileObject(this.spec.getArchive()));
    }


    @Override
    public void onSelect(OverlayRequest request)
    {
        super.host.renameLandmarkFile(request, this.spec.getArchive());
    }


    @Override
    public void onHover(OverlayRequest request)
    {
        this.host.editFolderDetails(request, this.spec);
    }
}
