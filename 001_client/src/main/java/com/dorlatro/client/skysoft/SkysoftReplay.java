/*
 * Holds one replay's connection settings (description, IP address, share path, share credentials)
 * plus an owned, ordered list of channel-ID transforms, and maps them as a JPA entity whose ID
 * comes from a database sequence. The public getters and setters carry the mapping annotations;
 * each one either touches the raw field directly or, once an OpenJPA StateManager is attached,
 * reports the access or change to it first. The static tables, registration block and pc* methods
 * implement OpenJPA's PersistenceCapable contract, and they all refer to fields by the same index,
 * so the order of pcFieldNames must stay in step with every switch and accessor.
 */
package com.dorlatro.client.skysoft;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Version;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.persistence.jdbc.Index;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * An allocationSize of 1 makes each new row take exactly one value from SkysoftReplay_sequence, so
 * IDs are not handed out in cached blocks.
 */
@Entity(name="SkysoftReplay")
@SequenceGenerator(name="SkysoftReplay_sequence", sequenceName="SkysoftReplay_sequence", allocationSize=1)
public class SkysoftReplay implements PersistenceCapable
{
	public static final String DEFAULT_REPLAY_IP = "0.0.0.0";

	/**
	 * A synthetic ID for the associated database row.
	 */
    private Long id = null;

	/**
	 * The version of the associated database row.  This
	 * is provided and managed by the underlying JPA layer.
	 */
	private Long version = null;

	/** 
	 * A user configurable description of this particular replay 
	 */
    private String description = null;

	/**
	 * The IP address of the replay.
	 */
    private String ipAddress = null;

	/**
	 * The path on the replay pointing to the shared folder.
	 */
    private String sharePath = null;

	/**
	 * The user name to connect to the share.
	 */
    private String shareUserName = null;

	/**
	 * The password to connect to the share.
	 */
    private String sharePassword = null;

	/**
	 * A list of channel identifiers and their transform values.
	 */
    private List<SkysoftChannelIdTransform> channelIdTransforms = null;

	/**
	 * Default constructor.
	 */
	public SkysoftReplay()
	{
		this.id = null;
		this.version = null;
		this.description = null;
		this.ipAddress = null;
		this.sharePath = null;
		this.shareUserName = null;
		this.sharePassword = null;
		// Starts with an empty, mutable list so callers can add transforms straight away;
		// pcNewInstance with clear=true later sets this back to null.
		this.channelIdTransforms = new ArrayList<>();
	}

	/**
	 * Copy constructor.
	 */
	public SkysoftReplay(SkysoftReplay copy)
	{
		// ID and version are copied as well, so for a saved entity the copy and the original
		// compare equal under equals.
		this.id = copy.id;
		this.version = copy.version;
		this.description = copy.description;
		this.ipAddress = copy.ipAddress;
		this.sharePath = copy.sharePath;
		this.shareUserName = copy.shareUserName;
		this.sharePassword = copy.sharePassword;

		// Each transform is copied and re-pointed at this new owner, so the copy never shares
		// child objects with the source. This reads the source's field directly rather than its
		// getter, so no state manager is told of the access, and the source list must not be null.
		this.channelIdTransforms = new ArrayList<>();
		for (SkysoftChannelIdTransform t : copy.channelIdTransforms)
		{
			SkysoftChannelIdTransform ct = new SkysoftChannelIdTransform(t);
			ct.setSkysoftReplay(this);
			this.channelIdTransforms.add(ct);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null) return false;
		if (o instanceof SkysoftReplay == false) return false;

		// Entities without IDs are definitely NOT the same.  (The object may or may not
		// even be an entity, but just because we don't match doesn't mean the object
		// can't match some other object.)
		if (getId() == null) return false;

		// Both the ID and the version must match: id 5/version 2 against id 5/version 3 is not
		// equal, and two null versions with the same ID are equal through Objects.equals.
		SkysoftReplay rhs = (SkysoftReplay) o;
		return getId().equals(rhs.getId()) &&
			   java.util.Objects.equals(getVersion(), rhs.getVersion());
	}

	@Override
	public int hashCode()
	{
		// Hashes on the ID when one is assigned; an unsaved entity falls back to the identity hash
		// from Object.
		if (getId() != null)
			return getId().hashCode();

		return super.hashCode();
	}

    /**
     * Placing the mapping annotations on the getters makes JPA use property access through these
     * methods.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SkysoftReplay_sequence")
	public Long getId()
	{
        // With no state manager the field is read directly; otherwise accessingField gets the
        // field's index first so the manager can load or track it. Here the index is 0 + 2, which
        // is "id" in pcFieldNames.
        if (this.pcStateManager == null)
            return pcgetId();
        this.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetId();
    }

    public void setId(Long id)
	{
        // While managed, the old and new values both go to the state manager, which then stores
        // the new value and can record the change; it does not write the field here.
        if (this.pcStateManager == null)
        {
            pcsetId(id);
            return;
        }
        this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 2, pcgetId(), id, 0);
    }

    @Version
	public Long getVersion()
	{
        if (this.pcStateManager == null)
            return pcgetVersion();
        this.pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pcgetVersion();
    }

    public void setVersion(Long version)
	{
        if (this.pcStateManager == null)
        {
            pcsetVersion(version);
            // Records that the version was set while unmanaged; pcIsDetached reads this flag even
            // when the value set was null.
            this.pcVersionInit = true;
            return;
        }
        this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 7, pcgetVersion(), version, 0);
    }

    @Basic(optional=false)
    public String getDescription()
	{
        if (this.pcStateManager == null)
            return pcgetDescription();
        this.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetDescription();
    }

    public void setDescription(String description)
	{
        if (this.pcStateManager == null)
        {
            pcsetDescription(description);
            return;
        }
        this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetDescription(), description, 0);
    }

    /**
     * The index on the IP address column backs lookups by IP address.
     */
    @Basic(optional=false)
	@Index
    public String getIpAddress()
	{
        if (this.pcStateManager == null)
            return pcgetIpAddress();
        this.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetIpAddress();
    }

    public void setIpAddress(String ipAddress)
	{
        if (this.pcStateManager == null)
        {
            pcsetIpAddress(ipAddress);
            return;
        }
        this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, pcgetIpAddress(), ipAddress, 0);
    }

    @Basic(optional=false)
    public String getSharePath()
	{
        if (this.pcStateManager == null)
            return pcgetSharePath();
        this.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetSharePath();
    }

    public void setSharePath(String sharePath)
	{
        if (this.pcStateManager == null)
        {
            pcsetSharePath(sharePath);
            return;
        }
        this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 5, pcgetSharePath(), sharePath, 0);
    }

    @Basic(optional=false)
    public String getShareUserName()
	{
        if (this.pcStateManager == null)
            return pcgetShareUserName();
        this.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pcgetShareUserName();
    }

    public void setShareUserName(String shareUserName)
	{
        if (this.pcStateManager == null)
        {
            pcsetShareUserName(shareUserName);
            return;
        }
        this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 6, pcgetShareUserName(), shareUserName, 0);
    }

    @Basic(optional=false)
    public String getSharePassword()
	{
        if (this.pcStateManager == null)
            return pcgetSharePassword();
        this.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcgetSharePassword();
    }

    public void setSharePassword(String sharePassword)
	{
        if (this.pcStateManager == null)
        {
            pcsetSharePassword(sharePassword);
            return;
        }
        this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 4, pcgetSharePassword(), sharePassword, 0);
    }

	/**
	 * Transforms are loaded together with the replay, every operation cascades to them, and a
	 * transform removed from this list is deleted as an orphan. The list comes back sorted by the
	 * transforms' channelId, ascending.
	 */
	@OneToMany(fetch=FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval=true)
	@OrderBy("channelId ASC")
	public List<SkysoftChannelIdTransform> getChannelIdTransforms()
	{
		if (this.pcStateManager == null)
			return pcgetChannelIdTransforms();
		this.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return pcgetChannelIdTransforms();
	}

	public void setChannelIdTransforms(List<SkysoftChannelIdTransform> channelIdTransforms)
	{
		if (this.pcStateManager == null)
		{
			pcsetChannelIdTransforms(channelIdTransforms);
			return;
		}
		this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 0, pcgetChannelIdTransforms(), channelIdTransforms, 0);
	}

/**
 * Stays 0 because pcPCSuperclass is null, so every field index equals the field's position in
 * pcFieldNames.
 */
private static int pcInheritedFieldCount = 0;
/**
 * Alphabetical order; the position of each name is the index used by the accessors, the switches
 * and pcCopyKeyFieldsFromObjectId, for example 2 for "id" and 7 for "version".
 */
private static String[] pcFieldNames = {
	"channelIdTransforms",
	"description",
	"id",
	"ipAddress",
	"sharePassword",
	"sharePath",
	"shareUserName",
	"version"};
/**
 * Parallel to pcFieldNames. Each Class is looked up once and cached in the static fields declared
 * below; those later declarations have no initializers, so they keep the values assigned here.
 */
private static Class[] pcFieldTypes = {
	com.dorlatro.client.skysoft.SkysoftReplay.listClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.listClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.listClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.util.List")),
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.stringClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.lang.String")),
	com.dorlatro.client.skysoft.SkysoftReplay.longClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.longClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.longClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.lang.Long")),
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.stringClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.lang.String")),
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.stringClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.lang.String")),
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.stringClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.lang.String")),
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.stringClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.stringClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.lang.String")),
	com.dorlatro.client.skysoft.SkysoftReplay.longClass != null ? 
	com.dorlatro.client.skysoft.SkysoftReplay.longClass :
	(com.dorlatro.client.skysoft.SkysoftReplay.longClass = 
	com.dorlatro.client.skysoft.SkysoftReplay.classForName(
		"java.lang.Long"))};
/**
 * One flag per field, in the same order as pcFieldNames.
 */
private static byte[] pcFieldFlags = {10, 26, 26, 26, 26, 26, 26, 21};
private static Class pcPCSuperclass = null;
protected transient boolean pcVersionInit;
/**
 * Null while the object is unmanaged; every accessor and pc* query checks it before delegating.
 */
protected transient StateManager pcStateManager;
static Class listClass;
static Class stringClass;
static Class longClass;
static Class skysoftReplayClass;

static {
	// Hands the field names, types, flags and a prototype instance to OpenJPA's registry when the
	// class is initialised. The arrays above are already set because their initializers come
	// earlier in the text.
	PCRegistry.register(
		com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass != null ? 
		com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass :
		(com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass = 
		com.dorlatro.client.skysoft.SkysoftReplay.classForName(
			"com.dorlatro.client.skysoft.SkysoftReplay")),
		pcFieldNames,
		pcFieldTypes,
		pcFieldFlags,
		pcPCSuperclass,
		"SkysoftReplay",
		new SkysoftReplay());
}

    public int pcGetEnhancementContractVersion()
    {
        return 121008823;
    }

	/**
	 * Turns a missing class into an Error, so a failed lookup in a static initializer aborts class
	 * initialisation instead of needing a checked exception.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    /**
     * Nulls every field, including the list the constructor created.
     */
    protected void pcClearFields()
    {
        pcsetChannelIdTransforms(null);
        pcsetDescription(null);
        pcsetId(null);
        pcsetIpAddress(null);
        pcsetSharePassword(null);
        pcsetSharePath(null);
        pcsetShareUserName(null);
        pcsetVersion(null);
    }

    /**
     * Builds a fresh instance, optionally cleared, attaches the given manager, then copies the ID
     * out of the LongId object ID.
     */
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm, Object oid, boolean clear)
    {
        SkysoftReplay result = new SkysoftReplay();
        if (clear)
			result.pcClearFields();
        result.pcStateManager = sm;
		result.pcCopyKeyFieldsFromObjectId(oid);
        return (org.apache.openjpa.enhance.PersistenceCapable)result;
    }

    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm, boolean clear)
    {
        SkysoftReplay result = new SkysoftReplay();
        if (clear)
			result.pcClearFields();
        result.pcStateManager = sm;
        return (org.apache.openjpa.enhance.PersistenceCapable)result;
    }

    /**
     * Eight matches the length of each field table above.
     */
    protected static int pcGetManagedFieldCount()
    {
        return 8;
    }

/**
 * Lets the state manager push a value into a field; the index is made relative to this class
 * before the switch. Case 7 also sets pcVersionInit so the version counts as initialised. An
 * unknown index throws.
 */
public void pcReplaceField(int fieldIndex) {
	switch (fieldIndex-this.pcInheritedFieldCount)
	{
	
		case 0:
			pcsetChannelIdTransforms((List)this.pcStateManager.replaceObjectField(this, fieldIndex));
			return;
		case 1:
			pcsetDescription((String)this.pcStateManager.replaceStringField(this, fieldIndex));
			return;
		case 2:
			pcsetId((Long)this.pcStateManager.replaceObjectField(this, fieldIndex));
			return;
		case 3:
			pcsetIpAddress((String)this.pcStateManager.replaceStringField(this, fieldIndex));
			return;
		case 4:
			pcsetSharePassword((String)this.pcStateManager.replaceStringField(this, fieldIndex));
			return;
		case 5:
			pcsetSharePath((String)this.pcStateManager.replaceStringField(this, fieldIndex));
			return;
		case 6:
			pcsetShareUserName((String)this.pcStateManager.replaceStringField(this, fieldIndex));
			return;
		case 7:
			pcsetVersion((Long)this.pcStateManager.replaceObjectField(this, fieldIndex));
			this.pcVersionInit = true;
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

public void pcReplaceFields(int[] fieldIndex) {
	for (int i = 0; i < fieldIndex.length; i++)
		pcReplaceField(fieldIndex[i]);
}

/**
 * The reverse of pcReplaceField: the current raw value of the selected field is handed to the
 * state manager.
 */
public void pcProvideField(int fieldIndex) {
	switch (fieldIndex-this.pcInheritedFieldCount)
	{
	
		case 0:
			this.pcStateManager.providedObjectField(this, fieldIndex, pcgetChannelIdTransforms());
			return;
		case 1:
			this.pcStateManager.providedStringField(this, fieldIndex, pcgetDescription());
			return;
		case 2:
			this.pcStateManager.providedObjectField(this, fieldIndex, pcgetId());
			return;
		case 3:
			this.pcStateManager.providedStringField(this, fieldIndex, pcgetIpAddress());
			return;
		case 4:
			this.pcStateManager.providedStringField(this, fieldIndex, pcgetSharePassword());
			return;
		case 5:
			this.pcStateManager.providedStringField(this, fieldIndex, pcgetSharePath());
			return;
		case 6:
			this.pcStateManager.providedStringField(this, fieldIndex, pcgetShareUserName());
			return;
		case 7:
			this.pcStateManager.providedObjectField(this, fieldIndex, pcgetVersion());
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

public void pcProvideFields(int[] fieldIndex) {
	for (int i = 0; i < fieldIndex.length; i++)
		pcProvideField(fieldIndex[i]);
}


    /**
     * Copies the raw value of one field from another instance and bypasses any state manager.
     */
    protected void pcCopyField(SkysoftReplay from, int index)
    {
        switch (index-this.pcInheritedFieldCount)
        {

            case 0:
                pcsetChannelIdTransforms(from.pcgetChannelIdTransforms());
                break;
            case 1:
                pcsetDescription(from.pcgetDescription());
                break;
            case 2:
                pcsetId(from.pcgetId());
                break;
            case 3:
                pcsetIpAddress(from.pcgetIpAddress());
                break;
            case 4:
                pcsetSharePassword(from.pcgetSharePassword());
                break;
            case 5:
                pcsetSharePath(from.pcgetSharePath());
                break;
            case 6:
                pcsetShareUserName(from.pcgetShareUserName());
                break;
            case 7:
                pcsetVersion(from.pcgetVersion());
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must share the same non-null state manager; otherwise
     * IllegalArgumentException or IllegalStateException is thrown before anything is copied.
     */
    public void pcCopyFields(Object from, int[] indices)
    {
        SkysoftReplay here = (SkysoftReplay)from;
        if (here.pcStateManager != this.pcStateManager)
            throw new IllegalArgumentException();
        if (this.pcStateManager == null)
            throw new IllegalStateException();

        for (int i = 0; i < indices.length; i++)
            pcCopyField(here, indices[i]);
    }

    public java.lang.Object pcGetGenericContext()
    {
        if (this.pcStateManager == null)
            return null;
        return pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId()
    {
        if (this.pcStateManager == null)
            return null;
        return pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted()
    {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isDeleted();
    }

    /**
     * RedefinitionHelper.dirtyCheck runs before the manager is asked, so the answer reflects the
     * current field state.
     */
    public boolean pcIsDirty()
    {
        if (this.pcStateManager == null)
            return false;
        RedefinitionHelper.dirtyCheck(this.pcStateManager);
        return this.pcStateManager.isDirty();
    }

    public boolean pcIsNew()
    {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isNew();
    }

    public boolean pcIsPersistent()
    {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional()
    {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.isTransactional();
    }

    public boolean pcSerializing()
    {
        if (this.pcStateManager == null)
            return false;
        return this.pcStateManager.serializing();
    }

    public void pcDirty(java.lang.String fieldName)
    {
        if (this.pcStateManager == null)
            return;
        this.pcStateManager.dirty(fieldName);
    }

    public org.apache.openjpa.enhance.StateManager pcGetStateManager()
    {
        return pcStateManager;
    }

    /**
     * When managed, the version comes from the state manager rather than from the field.
     */
    public Object pcGetVersion()
    {
        if (this.pcStateManager == null)
        {
            return pcgetVersion();
        }
        return this.pcStateManager.getVersion();
    }

    /**
     * A manager that is already attached decides what replaces it, and its return value becomes
     * the new manager; with none attached, sm is adopted directly.
     */
    public void pcReplaceStateManager(StateManager sm)
    throws java.lang.SecurityException
    {
        if (this.pcStateManager != null)
        {
            this.pcStateManager = pcStateManager.replaceStateManager(sm);
            return;
        }
        this.pcStateManager = sm;
        return;
    }

public void pcCopyKeyFieldsToObjectId(FieldSupplier fm, Object oid)
{
	throw new InternalException();
}

public void pcCopyKeyFieldsToObjectId(Object oid)
{
	throw new InternalException();
}

/**
 * Reads the long out of the LongId and stores it as field 2 (id) through the consumer.
 */
public void pcCopyKeyFieldsFromObjectId(FieldConsumer fm, Object oid)
{
	LongId o = (LongId)oid;
	fm.storeObjectField(2+pcInheritedFieldCount, new Long(o.getId()));
}

public void pcCopyKeyFieldsFromObjectId(Object oid)
{
	LongId o = (LongId)oid;
	this.pcsetId(new Long(o.getId()));
}

    /**
     * Builds a LongId for this class from the string form of an ID.
     */
    public Object pcNewObjectIdInstance(Object oid)
    {
        return new LongId((com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass != null ? com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass : (com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass = com.dorlatro.client.skysoft.SkysoftReplay.classForName("com.dorlatro.client.skysoft.SkysoftReplay"))), (String)oid);
    }

    public Object pcNewObjectIdInstance()
    {
        // Builds a LongId from the current raw ID without notifying any state manager.
        return new LongId((com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass != null ? com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass : (com.dorlatro.client.skysoft.SkysoftReplay.skysoftReplayClass = com.dorlatro.client.skysoft.SkysoftReplay.classForName("com.dorlatro.client.skysoft.SkysoftReplay"))), (Long)pcgetId());
    }

    /**
     * Raw field accessors that skip the state manager; the pc* callbacks and the public accessors'
     * unmanaged path use these.
     */
    protected List pcgetChannelIdTransforms()
    {
        return this.channelIdTransforms;
    }

    protected void pcsetChannelIdTransforms(List val)
    {
        this.channelIdTransforms = val;
    }

    protected String pcgetDescription()
    {
        return this.description;
    }

    protected void pcsetDescription(String val)
    {
        this.description = val;
    }

    protected Long pcgetId()
    {
        return this.id;
    }

    protected void pcsetId(Long val)
    {
        this.id = val;
    }

    protected String pcgetIpAddress()
    {
        return this.ipAddress;
    }

    protected void pcsetIpAddress(String val)
    {
        this.ipAddress = val;
    }

    protected String pcgetSharePassword()
    {
        return this.sharePassword;
    }

    protected void pcsetSharePassword(String val)
    {
        this.sharePassword = val;
    }

    protected String pcgetSharePath()
    {
        return this.sharePath;
    }

    protected void pcsetSharePath(String val)
    {
        this.sharePath = val;
    }

    protected String pcgetShareUserName()
    {
        return this.shareUserName;
    }

    protected void pcsetShareUserName(String val)
    {
        this.shareUserName = val;
    }

    protected Long pcgetVersion()
    {
        return this.version;
    }

    protected void pcsetVersion(Long val)
    {
        this.version = val;
    } 

	/**
	 * Transient, so it is left out of Java serialization along with the other pc* state fields.
	 */
	private transient Object pcDetachedState;

    /**
     * Returns TRUE, FALSE or null for unknown. With a manager attached, the manager decides.
     * Otherwise any detached state other than DESERIALIZED, a non-null version, or pcVersionInit
     * means detached. A new SkysoftReplay() returns null, and after setVersion(null) it returns
     * TRUE.
     */
    public Boolean pcIsDetached()
    {
		if (pcStateManager != null)
			return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;

		if (this.pcGetDetachedState() != null && this.pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
			return Boolean.TRUE;

		if (pcgetVersion() != null)
			return Boolean.TRUE;

		if (this.pcVersionInit)
			return Boolean.TRUE;

		return null;
    }

	public Object pcGetDetachedState()
	{
		return this.pcDetachedState;
	}

	public void pcSetDetachedState(Object detachedState)
	{
		this.pcDetachedState = detachedState;
	}
}
