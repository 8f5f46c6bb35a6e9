/*
 * Base entity that holds a parent key and a set of attributes. It answers position, data and
 * handler questions by asking the parent, and falls back to -1 or null when there is none. Naming
 * goes through the attributes: resolve returns the given key when there are no attributes, and
 * toString passes the simple class name through it.
 */
package app.landmarks;

public abstract class AbstractNode implements Entity {

    protected Key parent = null;
    protected Extensions attributes = null;

    public AbstractNode(Key newParent, Extensions newAttributes) {
        setParent(newParent);
        setAttributes(newAttributes);
    }

    public AbstractNode(Entity other) {
        setParent(other.getParent());
        setAttributes(other.getTags());
    }

    @Override
    public Object getValue() {
        // Subclasses synchronize on this value, so with this implementation their locks are taken
        // on the node itself.
        return this;
    }

    @Override
    public Extensions getTags() {
        // Goes through Extensions.copyOf, while getTagMap hands out the stored object itself; the
        // copy constructor takes its attributes from this method.
        return Extensions.copyOf(attributes);
    }

    @Override
    public String toString() {
        return resolve(getClass().getSimpleName());
    }

    @Override
    public int getIndex() {
        Key parent = this.parent;
        // The field is read once into a local so that the null check and the call use the same
        // reference.
        return parent != null ? parent.indexOf(this) : -1;
    }

    @Override
    public Entries getData() {
        Key parent = this.parent;
        return parent != null ? parent.getData() : null;
    }

    @Override
    public Entries getHandler(Class type) {
        Key parent = this.parent;
        return parent != null ? parent.getHandler(type) : null;
    }

    @Override
    public Key getParent() {
        return parent;
    }

    public Key parentFor(Class newType) {
        return parent;
    }

    @Override
    public void setParent(Key newParent) {
        this.parent = newParent;
    }

    @Override
    public boolean isValid() {
        // mergeSegments relies on this to tell whether a segment has any attributes at all.
        return attributes != null;
    }

    @Override
    public Extensions getTagMap() {
        return attributes;
    }

    public void setAttributes(Extensions newAttributes) {
        this.attributes = newAttributes;
    }

    @Override
    public String getName() {
        Extensions attributes = this.attributes;
        return attributes != null ?  attributes.getName() : null;
    }

    @Override
    public String resolve(String key) {
        Extensions attributes = this.attributes;
        return attributes != null ?  attributes.getNameOr(key) : key;
    }
}
