/*
 * Holds one tree row: a value used as its label, a row type from the constants below, a parent
 * section and an optional info string. The two shorter constructors delegate to the four-argument
 * one. They default the parent section to 0, which matches none of the section constants, and the
 * info string to null.
 */
package com.talnetix.app.remoteui.playback;

public class TalnetixTreeObject {
  public static final int DATE = 1;
  public static final int CHANNEL = 2;
  public static final int ROOT = 3;
  public static final int TR = 4;
  public static final int CD = 5;
  public static final int SECTION = 6;
  public static final int FOLDER = 7;
  public static final int FAKE_CHILD = 11;

  // For the SECTION TreeRowType
  public static final int SECTION_TYPE_LOCAL_FOLDERS = 8;
  public static final int SECTION_TYPE_REMOTE_RESOURCES = 9;
  public static final int SECTION_TYPE_CD_DRIVES = 10;

  private Object TreeRowValue;
  private int TreeRowType;
  /**
   * Holds one of the SECTION_TYPE_ codes, or 0 when none was given; setParentSection can change it
   * after construction.
   */
  private int ParentSection;
  private String TreeRowInfo;

  public TalnetixTreeObject (Object objTreeRowValue, int iTreeRowType) {
    this (objTreeRowValue, iTreeRowType, 0, null);
  }

  public TalnetixTreeObject (Object objTreeRowValue, int iTreeRowType, int iParentSection) {
    this (objTreeRowValue, iTreeRowType, iParentSection, null);
  }

  public TalnetixTreeObject (Object objTreeRowValue, int iTreeRowType, int iParentSection, String sTreeRowInfo) {
    TreeRowValue = objTreeRowValue;
    TreeRowType = iTreeRowType;
    ParentSection = iParentSection;
    TreeRowInfo = sTreeRowInfo;
  }

  public Object getTreeRowValue () {
    return TreeRowValue;
  }

  public int getTreeRowType () {
    return TreeRowType;
  }

  public String getTreeRowInfo () {
    return TreeRowInfo;
  }

  public int getParentSection () {
    return ParentSection;
  }

  public void setParentSection (int iParentSection) {
    ParentSection = iParentSection;
  }

  public void setTreeRowInfo (String sTreeRowInfo) {
    TreeRowInfo = sTreeRowInfo;
  }

  /**
   * The row's label is its value's text, so a null value makes this throw NullPointerException.
   */
  public String toString () {
    return TreeRowValue.toString();
  }
}
