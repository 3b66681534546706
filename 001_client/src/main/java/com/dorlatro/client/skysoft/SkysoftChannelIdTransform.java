/*
 * A JPA entity that links one replay record to a channel number and an extension string, stored
 * with a sequence-generated id and an optimistic-lock version. Mapping annotations sit on the
 * getters, so the provider reads and writes state through the accessors. Equality and hashing rest
 * on the id, so an instance that has not been saved behaves by identity until it gets one.
 */
package com.dorlatro.client.skysoft;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Version;

import org.apache.openjpa.persistence.jdbc.ForeignKey;

/**
 * With an allocation size of 1, each new row takes its id from one database sequence call rather
 * than from a block cached in memory.
 */
@Entity(name = "SkysoftChannelIdTransform")
@SequenceGenerator(name = "SkysoftChannelIdTransform_sequence", sequenceName = "SkysoftChannelIdTransform_sequence", allocationSize = 1)
public class SkysoftChannelIdTransform
{
    private Long id;

    private Long version;

    private SkysoftReplay skysoftReplay;
    
    private Integer channelId;
    
    private String extension;
    
    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////
    
    public SkysoftChannelIdTransform()
    {
        this.id = null;
        this.version = null;
        this.skysoftReplay = null;
        this.channelId = null;
        this.extension = null;
    }

    /**
     * Copies field by field, so the copy shares the same replay object and keeps id and version;
     * once persisted, the copy equals the original.
     */
    public SkysoftChannelIdTransform(SkysoftChannelIdTransform ct)
    {
        this.id = ct.id;
        this.version = ct.version;
        this.skysoftReplay = ct.skysoftReplay;
        this.channelId = ct.channelId;
        this.extension = ct.extension;
    }

    ///////////////////////////////////////////////////////////////////////////
    // OBJECT IMPLEMENTATION
    ///////////////////////////////////////////////////////////////////////////
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof SkysoftChannelIdTransform)) return false;
        // An unsaved instance with a null id is equal only to itself, through the identity check
        // above.
        if (this.getId() == null) return false;
        
        SkysoftChannelIdTransform that = (SkysoftChannelIdTransform)obj;
        // The same id with a different version is unequal: id 5 at version 1 against id 5 at
        // version 2 gives false, while both hash alike, which the hash contract allows.
        return    this.getId().equals(that.getId())
               && java.util.Objects.equals(this.getVersion(), that.getVersion())
               ;
    }

    @Override
    public int hashCode()
    {
        if (this.getId() != null) return this.getId().hashCode();
        return super.hashCode();
    }   
    
    ///////////////////////////////////////////////////////////////////////////
    // ACCESSORS
    ///////////////////////////////////////////////////////////////////////////
    
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SkysoftChannelIdTransform_sequence")
    public Long getId()
    {
        return this.id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * The provider raises this on each update and rejects a write made from a stale version.
     */
    @Version
    public Long getVersion()
    {
        return this.version;
    }

    public void setVersion(Long version)
    {
        this.version = version;
    }

    /**
     * Required and lazily loaded; detach, merge and refresh pass on to the replay, but persist and
     * remove do not, so a new transform must point at a replay that is already stored.
     */
    @OneToOne(cascade = { CascadeType.DETACH, CascadeType.MERGE, CascadeType.REFRESH }, optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "SKYSOFTREPLAY_ID", nullable = false)
    @ForeignKey(name = "FK_CHANNELIDTRANSFORM_SKYSOFTREPLAY_ID")
    public SkysoftReplay getSkysoftReplay()
    {
        return this.skysoftReplay;
    }

    public void setSkysoftReplay(SkysoftReplay skysoftReplay)
    {
        this.skysoftReplay = skysoftReplay;
    }

    @Basic(optional = false)
    public Integer getChannelId()
    {
        return this.channelId;
    }

    public void setChannelId(Integer channelId)
    {
        this.channelId = channelId;
    }

    @Basic(optional = false)
    public String getExtension()
    {
        return this.extension;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }

}
