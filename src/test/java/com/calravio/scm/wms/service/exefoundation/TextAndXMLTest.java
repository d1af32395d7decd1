/*
 * Tests three text helpers and the XML element builder: TextParser splitting, joining and
 * building, RandomString, and XML. The parse helper splits on commas and turns the result into
 * plain strings through the shared texts helper of TransactionServiceCatalogueTest. The first test
 * calls BehindLicence.service() before it asks ProcessGraphFactorySO for a procedure.
 */
package com.calravio.scm.wms.service.exefoundation;

import static com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceCatalogueTest.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;
import com.calravio.scm.wms.service.exeprocessmanager.ProcessGraphFactorySO;

import java.util.List;

import org.junit.jupiter.api.Test;

class TextAndXMLTest
{
	private static List<String> parse(String pSource)
	{
		// Other tests here show the result of the false flag: commas inside quotes or parentheses
		// do not split, leading spaces stay, and an N-prefixed literal comes back as its bare
		// text.
		return texts(TextParser.parseToArray(new TextData(pSource), new TextData(","), false));
	}

	@Test
	void theProcedureMapsParameterListsAreSplitAtCommas() throws Exception
	{
		// This sets up ProcessGraphFactorySO with the default SQL manager; without it, find has no
		// procedure map to read.
		BehindLicence.service();
		StoredProcedure receipt = ProcessGraphFactorySO.getInstance().find(new TextData("AndreaReceiptRF"), null);
		// The parameter names come back in the order the procedure's list holds them.
		assertEquals(List.of("TYPEDOC", "DOC", "LOC", "LPN", "SKU", "STATE", "STORERKEY", "QUANTITY", "NUMBERCOUNT"), texts(receipt.theParameters));
	}

	@Test
	void valueListsKeepQuotedAndBracketedValuesTogether()
	{
		assertEquals(List.of("'A, B'", " 5", " fn(1, 2)", " 'x'"), parse("'A, B', 5, fn(1, 2), 'x'"));
		assertEquals(List.of("7", "abc", "d, e"), parse("7, N'abc', N'd, e'"));
		assertEquals(List.of("d, e"), texts(TextParser.parseToArray(new TextData("N'd, e'"), new TextData(","), true)));

		TextParser parser = new TextParser();
		// Each piece is trimmed, so " " becomes an empty item and "World " loses its trailing
		// space.
		Array words = parser.split(new TextData("Hello; ;World "), ";");
		assertEquals(List.of("Hello", "", "World"), texts(words));
		// With both flags true, the delimiter also appears before the first item and after the
		// last, and the empty middle item leaves two delimiters side by side.
		assertEquals("/GHello/G/GWorld/G", parser.buildString(words, new TextData("/G"), true, true).getValue());
		// join puts the separator only between items, and an empty item still gets its own slot.
		assertEquals("Hello, , World", parser.join(words, ", ").getValue());
		// The ";;" keeps an empty item, while the trailing ";" adds none: four items, not five.
		assertEquals(List.of("a", "b", "", "c"), texts(parser._ParseToArray_Old(new TextData("a; b;;c;"), new TextData(";"), true)));
	}

	@Test
	void randomStringsAreLettersAndDigitsOfTheLengthAsked()
	{
		String random = new RandomString().get(12).getValue();
		// The string is passed as the message, so a failing run shows the value that broke the
		// pattern.
		assertTrue(random.matches("[A-Za-z0-9]{12}"), random);
	}

	@Test
	void anElementIsWrittenWithItsAttributesAndChildren()
	{
		XML result = new XML();
		result.setName(new TextData("result"));
		// getAttribute("code") below finds this value, so attribute names match regardless of
		// case, and the CODE added next does not replace it.
		result.addAttribute(new TextData("Code"), new TextData("0"));
		result.addAttribute(new TextData("CODE"), new TextData("9")); // same name: dropped
		for (String sku : new String[] { "A-1", "B-2" })
		{
			XML row = new XML();
			row.setName(new TextData("row"));
			row.addAttribute(new TextData("sku"), new TextData(sku));
			result.addChild(row);
		}
		XML note = new XML();
		note.setName(new TextData("note"));
		result.addChild(note);

		// Element names are written in upper case and attribute names as given. Each child starts
		// on a new CRLF line, but the parent's closing tag follows the last child with no line
		// break.
		assertEquals("<RESULT Code=\"0\" >\r\n<ROW sku=\"A-1\" ></ROW>\r\n<ROW sku=\"B-2\" ></ROW>\r\n<NOTE ></NOTE></RESULT>", result.getText().getValue());
		assertEquals("0", result.getAttribute(new TextData("code")).getValue());
		// A name that only the children carry gives null, so attribute lookup does not reach into
		// children.
		assertNull(result.getAttribute(new TextData("sku")));
		Array rows = result.getChildren(new TextData("row"));
		assertEquals(2, rows.getItems());
		// Array indexes start at 1, so get(2) is the second row, B-2, and "SKU" finds the
		// attribute stored as "sku".
		assertEquals("B-2", ((XML) rows.get(2)).getAttribute(new TextData("SKU")).getValue());
	}
}
