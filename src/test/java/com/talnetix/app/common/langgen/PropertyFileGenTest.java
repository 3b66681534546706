/*
 * Writes a spreadsheet with jxl at the relative path the generator reads, then runs the
 * PropertyFileGen constructor, which does the generation. It then reads the two property files
 * written relative to the working directory.
 */
package com.talnetix.app.common.langgen;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

public class PropertyFileGenTest {

	@Test
	public void writesEveryLanguageColumnWithItsValuesEscaped() throws Exception {
		File xls = new File("src/com/arunta/app/common/langgen/languageLinuxNew.xls");
		xls.getParentFile().mkdirs();
		WritableWorkbook workbook = Workbook.createWorkbook(xls);
		WritableSheet sheet = workbook.createSheet("languages", 0);
		// Row 0 gets a value in every language column from 1 to 14.
		for (int col = 1; col < 15; col++) {
			sheet.addCell(new Label(col, 0, "Yes " + col));
		}
		sheet.addCell(new Label(0, 0, "yes"));
		sheet.addCell(new Label(0, 1, "chn"));
		sheet.addCell(new Label(1, 1, " Chinese "));
		sheet.addCell(new Label(6, 1, "\u4e2d\u6587"));
		workbook.write();
		workbook.close();

		new PropertyFileGen();

		assertEquals("yes=Yes 1\nchn=Chinese\n",
				new String(Files.readAllBytes(Paths.get("SupervisorClient/winRTEnv/languages/language.properties"))));
		assertEquals("yes=Yes 6\nchn=\\u4E2D\\u6587\n",
				new String(Files.readAllBytes(Paths.get("src/com/talnetix/app/embeddedui/language_zh_CN.properties"))));
	}
}
