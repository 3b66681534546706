/*
 * Builds a dialog of language buttons, each labelled in its own language, and saves the chosen
 * language when the select key is pressed. The constructor switches the shared LanguageBundle to
 * each language in turn to fetch that button's label, then restores the language that was active
 * on entry. Key events arrive through trKeyPressed: up and down move focus along a TabSequence,
 * and select maps the focused button to a language constant. That constant is stored in the
 * EmbeddedDB general settings and announced through fireLanguageChange before the dialog disposes;
 * the menu key sets escape and disposes without saving.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Dialog that changes the display language.
 *
 */
public class LanguageSettingDlg extends SwDlg implements TRKeyListener
{
      /**
       * Brazilian, Italian, Portugues and Chinese are disabled at the end of the constructor, so
       * only English, Spanish and Korean start out enabled.
       */
      private SwButton btnEnglish, btnSpanish, btnBrazilian, btnKorean, btnItalian, btnPortugues, btnChinese;
      private TabSequence tabSequence;
      public LanguageSettingDlg( Frame owner )
      {
          super(owner, Messages.getTitleString("LanguageSettingDlg.Change_the_Language_1"));
          setSize( 330, 180 );

         new ImageIcon("images/button_kr.gif");

          GridBagLayout gridbag = new GridBagLayout();
          GridBagConstraints c = new GridBagConstraints();

          // The left inset goes on the buttons built before the row-ending constraint is set, and
          // the right inset on those built after it.
          Insets leftInset = new Insets(2, 10,2,5);
          Insets rightInset = new Insets(2,5,2,10);
          c.fill = GridBagConstraints.BOTH;
          c.weightx = 1.0;
          c.insets = leftInset;
          // This width applies to English, Spanish, Brazilian and Korean, which are all built
          // before gridwidth is switched to REMAINDER.
          c.gridwidth = 17;

          // Saved so the bundle can be put back once every label has been fetched in its own
          // language.
          String ls = LanguageBundle.getInstance().getLanguage();
          LanguageBundle.getInstance().setLanguage(LanguageBundle.ENGLISH);
          // makeButton hands c to GridBagLayout.setConstraints, which keeps its own copy, so later
          // changes to c do not alter buttons already made.
          btnEnglish = makeButton(Messages.getString("LanguageSettingDlg.English_2"), gridbag, c);

          LanguageBundle.getInstance().setLanguage(LanguageBundle.SPANISH);
          // The label is read after switching the bundle, so each button shows its language's name
          // in that language, not in the current UI language.
          String s = LanguageBundle.getInstance().getText("spa");
          btnSpanish = makeButton(s, gridbag, c);

          LanguageBundle.getInstance().setLanguage(LanguageBundle.PORTUGUESB);
          s = LanguageBundle.getInstance().getText("bra");
          btnBrazilian = makeButton(s, gridbag, c);

          LanguageBundle.getInstance().setLanguage(LanguageBundle.KOREAN);
          // Korean gets an image instead of text, so switching the bundle here has no effect on
          // its label.
          btnKorean = makeIconButton("button_kr.gif", gridbag, c);


          // From here on each button ends its grid row and becomes the right-hand cell next to the
          // previous add.
          c.insets = rightInset;
          c.gridwidth = GridBagConstraints.REMAINDER; //end row

          LanguageBundle.getInstance().setLanguage(LanguageBundle.ITALIAN);
          s = LanguageBundle.getInstance().getText("ita");
          btnItalian = makeButton(s, gridbag, c);

          LanguageBundle.getInstance().setLanguage(LanguageBundle.PORTUGUES);
          s = LanguageBundle.getInstance().getText("por");
          btnPortugues = makeButton(s, gridbag, c);

          LanguageBundle.getInstance().setLanguage(LanguageBundle.CHINESE);
         btnChinese = makeIconButton("button_ch.gif", gridbag, c);

          getContentPane().setLayout(gridbag);
            //add all buttons to contentPane
          getContentPane().add(btnEnglish);
          getContentPane().add(btnItalian);
          getContentPane().add(btnSpanish);
          getContentPane().add(btnPortugues);
          getContentPane().add(btnBrazilian);
          getContentPane().add(btnChinese);
          getContentPane().add(btnKorean);

         addNavigateListener(this);
          // Focus order differs from screen order: it runs down the left-hand buttons first, then
          // the right-hand ones.
          tabSequence = new TabSequence();
          tabSequence.add(btnEnglish);
          tabSequence.add(btnSpanish);
          tabSequence.add(btnBrazilian);
          tabSequence.add(btnKorean);
          tabSequence.add(btnItalian);
          tabSequence.add(btnPortugues);
          tabSequence.add(btnChinese);

          //disabled language buttons
          btnBrazilian.setEnabled(false);
          btnItalian.setEnabled(false);
          btnPortugues.setEnabled(false);
          btnChinese.setEnabled(false);

          btnEnglish.transferFocus();
          // Without this the whole UI would stay in Chinese, the last language set above.
          LanguageBundle.getInstance().setLanguage(ls);   //having changed language for the above
          //language examples, we now restore to the initial language.
      }

    /**
     * Method trKeyPressed. Handles key events.
     * @param ne the key event
     */
     public void trKeyPressed( TRKeyEvent ne )
   {

       if( ne.isSelectKey() )
       {
          // English is the fallback when none of the buttons has focus.
          String lang = LanguageBundle.ENGLISH;
          if(btnEnglish.hasFocus())
              lang = LanguageBundle.ENGLISH;
          else if(btnSpanish.hasFocus())
              lang = LanguageBundle.SPANISH;
          else if(btnBrazilian.hasFocus())
              lang = LanguageBundle.PORTUGUESB;
          else if(btnKorean.hasFocus())
              lang = LanguageBundle.KOREAN;
          else if(btnItalian.hasFocus())
              lang = LanguageBundle.ITALIAN;
          else if(btnPortugues.hasFocus())
              lang = LanguageBundle.PORTUGUES;
          else if(btnChinese.hasFocus())
              lang = LanguageBundle.CHINESE;


           // The setting is written to the store before the change is fired, so listeners see it
           // already saved.
           GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
           LanguageType lt = LanguageType.lookup(lang);
           gs.setLanguage(lt);
           EmbeddedDB.getInstance().setGeneralSettings(gs);

           logger.info(Messages.getString("LanguageSettingDlg.Changing_language_to__3") + lang);
           LanguageBundle.getInstance().fireLanguageChange(lang);
           this.dispose();
       }
       else if ( ne.isUpKey() )
       {
          tabSequence.tabUp();
       }
       else if ( ne.isDownKey() )
       {  tabSequence.tabDown();
       }
       else if ( ne.isMenuKey() )
       {
          // Marks that the dialog closed without a language being chosen.
          escape = true;
          dispose();
       }
   }   

   boolean escape = false;
   private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

    /**
     * Gives every text button the same 100x25 preferred size and registers its grid constraints.
     */
    protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(100, 25));
        gridbag.setConstraints(button, c);
        return button;
    }
    /**
     * Same as makeButton but with empty text and the icon name passed to SwButton.
     */
    protected SwButton makeIconButton(String iconName, GridBagLayout gridbag, GridBagConstraints c) {
        SwButton button = new SwButton("", iconName);
        button.setPreferredSize(new Dimension(100, 25));
        gridbag.setConstraints(button, c);
        return button;
    }
}
