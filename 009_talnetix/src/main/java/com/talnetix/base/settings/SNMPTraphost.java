/*
 * Describes one SNMP trap destination: a listening address, a community string and a trap type.
 * The constructors replace a null address or community with an empty string and a null trap type
 * with V2INFORM, so an instance built through them has no null field. The setters do not apply
 * these defaults.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class SNMPTraphost implements Serializable{
    
    private static final long serialVersionUID = -1727614067255959374L;
    
    private String listeningAddress;
    private String community;
    private SNMPTrapType trapType;
    
    public SNMPTraphost(){
        this.listeningAddress = new String("");
        this.community = new String("");
        this.trapType = SNMPTrapType.V2INFORM;
    }
    
    public SNMPTraphost(String listeningAddress, String community, SNMPTrapType trapType){
        if(listeningAddress!=null)
            this.listeningAddress = new String(listeningAddress);
        else
            this.listeningAddress = new String("");
        if(community!=null)
            this.community = new String(community);
        else
            this.community = new String("");
        // The type is fetched again from SNMPTrapType.types at the index the argument reports, so
        // the stored value is the table's entry for that id.
        if(trapType!=null)
            this.trapType = SNMPTrapType.types[trapType.getType()];
        else 
            this.trapType = SNMPTrapType.V2INFORM;
    }
    
    public SNMPTraphost(SNMPTraphost snmpTraphost){
        if(snmpTraphost.listeningAddress!=null)
            this.listeningAddress = new String(snmpTraphost.listeningAddress);
        else
            this.listeningAddress = new String("");
        if(snmpTraphost.community!=null)
            this.community = new String(snmpTraphost.community);
        else
            this.community = new String("");
        if(snmpTraphost.trapType!=null)
            this.trapType = snmpTraphost.trapType;
        else 
            this.trapType = SNMPTrapType.V2INFORM;
    }
    
    public String getListeningAddress() { return this.listeningAddress;}
    
    public void setListeningAddress(String listeningAddress) { this.listeningAddress = listeningAddress;}
    
    public String getCommunity() { return this.community;}
    
    public void setCommunity(String community) { this.community = community;}
    
    /**
     * The trap type is read and set as an integer id. setTrapType indexes SNMPTrapType.types
     * directly, so an id outside that array throws ArrayIndexOutOfBoundsException.
     */
    public int getTrapType() { return this.trapType.getType();}
    
    public void setTrapType(int trapTypeId) { this.trapType = SNMPTrapType.types[trapTypeId];}
    
    /**
     * Produces "[ address community type ]" followed by a newline, which puts each host on its own
     * line when SNMPSettings prints its list.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("[ ");
    	sb.append(listeningAddress);
    	sb.append(" "+community);	
    	sb.append(" "+trapType.toString());
    	sb.append(" ]\n");
    	return sb.toString();
    }
}
