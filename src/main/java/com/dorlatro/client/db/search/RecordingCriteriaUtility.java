/*
 * Builds recording searches and converts them to and from XML. getAttributeCriterion picks the
 * criterion subclass from the runtime type of the value. getXml walks the groups depth first,
 * writing each group and then its members in order. getRecordingCriteria parses the tree back
 * through readGroup and readCriterion, which rebuild criteria through the same factory. A search
 * counts as empty when its groups hold no criterion at any depth, however many empty groups it
 * has. For malformed input, reading logs the cause and returns null instead of throwing.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;
import com.dorlatro.search.Joinable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds recording criteria and converts them to and from their XML form, in which they are
 * stored. The XML form is a criteria element holding group elements; a group holds groups and
 * criterion elements named by the value type (string, integer, long, bitset, boolean) with the
 * attribute, comparator and conjunction as attributes and the value as text, for example
 * {@code <criteria><group><integer attribute="CHANNEL" comparator="IS">5</integer></group></criteria>}.
 */
public final class RecordingCriteriaUtility {

	private static Logger logger = LoggerFactory.getLogger(RecordingCriteriaUtility.class);

	private static final String CRITERIA = "criteria";
	private static final String GROUP = "group";
	private static final String CONJUNCTION = "conjunction";
	private static final String ATTRIBUTE = "attribute";
	private static final String COMPARATOR = "comparator";

	private RecordingCriteriaUtility() {
	}

	/**
	 * Returns a criterion that joins nothing before it.
	 */
	public static RecordingAttributeCriterion getAttributeCriterion(RecordingAttribute attribute,
			ComparatorType comparator, Object value) {
		// Passing null means no conjunction attribute is written in the XML.
		return getAttributeCriterion(null, attribute, comparator, value);
	}

	/**
	 * Returns the criterion for the type of the value: String, Integer, Long, BitSet or Boolean.
	 * @throws IllegalArgumentException for a value of another type.
	 */
	public static RecordingAttributeCriterion getAttributeCriterion(ConjunctionType conjunction,
			RecordingAttribute attribute, ComparatorType comparator, Object value) {
		// The order of these tests does not matter, because the types are unrelated. A null value
		// matches none of them and so throws.
		if (value instanceof String) {
			return new RecordingStringAttributeCriterion(conjunction, attribute, comparator, (String) value);
		} else if (value instanceof Integer) {
			return new RecordingIntegerAttributeCriterion(conjunction, attribute, comparator, (Integer) value);
		} else if (value instanceof Long) {
			return new RecordingLongAttributeCriterion(conjunction, attribute, comparator, (Long) value);
		} else if (value instanceof BitSet) {
			return new RecordingBitSetAttributeCriterion(conjunction, attribute, comparator, (BitSet) value);
		} else if (value instanceof Boolean) {
			return new RecordingBooleanAttributeCriterion(conjunction, attribute, comparator, (Boolean) value);
		}
		throw new IllegalArgumentException("No criterion for a value of " + value);
	}

	/**
	 * Returns criteria that match all recordings: they hold no criterion.
	 */
	public static RecordingCriteria getMatchAllRecordingCriteria() {
		// Returns a new, empty object on every call, so callers may add groups to it.
		return new RecordingCriteria();
	}

	/**
	 * True when the criteria hold no criterion in any group.
	 */
	public static boolean isMatchAllCriteria(RecordingCriteria criteria) {
		for (RecordingCriterionGroup rcg : criteria.getCriterionGroupList()) {
			if (!isEmpty(rcg)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Recurses into nested groups, so a group that holds only empty groups is still empty. For
	 * example, group(group(), group()) is empty but group(CHANNEL IS 5) is not.
	 */
	private static boolean isEmpty(RecordingCriterionGroup group) {
		for (Joinable j : group.getCriterionList()) {
			if (!(j instanceof RecordingCriterionGroup) || !isEmpty((RecordingCriterionGroup) j)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the XML form of the criteria.
	 */
	public static String getXml(RecordingCriteria criteria) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(CRITERIA);
			doc.appendChild(root);
			for (RecordingCriterionGroup rcg : criteria.getCriterionGroupList()) {
				appendGroup(root, rcg);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// Leaving out the XML declaration makes the text start directly with <criteria>.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(sw));
			return sw.toString();
		} catch (Exception e) {
			// the JDK's own DOM and transformer do not fail on a document built here
			throw new IllegalStateException("Cannot write criteria as XML", e);
		}
	}

	private static void appendGroup(Element parent, RecordingCriterionGroup group) {
		Element ge = parent.getOwnerDocument().createElement(GROUP);
		setConjunction(ge, group);
		parent.appendChild(ge);
		for (Joinable j : group.getCriterionList()) {
			// Nested groups recurse and skip the criterion code below; anything else is taken to
			// be a criterion.
			if (j instanceof RecordingCriterionGroup) {
				appendGroup(ge, (RecordingCriterionGroup) j);
				continue;
			}
			RecordingAttributeCriterion c = (RecordingAttributeCriterion) j;
			// The tag is the lower-cased simple class name: Integer gives integer and BitSet gives
			// bitset, which are the cases readCriterion accepts.
			Element ce = parent.getOwnerDocument().createElement(getTypeName(c.getValue()));
			setConjunction(ce, c);
			ce.setAttribute(ATTRIBUTE, c.getAttribute().name());
			ce.setAttribute(COMPARATOR, c.getComparator().name());
			Object v = c.getValue();
			// A BitSet's own toString would give {0, 2}, so the set bits are written as a bare
			// comma list instead.
			ce.setTextContent((v instanceof BitSet) ? getBitSetText((BitSet) v) : v.toString());
			ge.appendChild(ce);
		}
	}

	private static void setConjunction(Element e, Joinable j) {
		// With no conjunction, no attribute is written; getConjunction maps a missing attribute
		// back to null when reading.
		if (j.getConjunction() != null) {
			e.setAttribute(CONJUNCTION, j.getConjunction().name());
		}
	}

	private static String getTypeName(Object value) {
		return value.getClass().getSimpleName().toLowerCase();
	}

	/** The set bits, for example "0,2,5". */
	private static String getBitSetText(BitSet bs) {
		StringBuilder sb = new StringBuilder();
		// Walks the set bits with nextSetBit until it returns -1. A comma goes before every bit
		// except the first, so an empty set gives an empty string.
		for (int i = bs.nextSetBit(0); i >= 0; i = bs.nextSetBit(i + 1)) {
			sb.append((sb.length() > 0) ? "," : "").append(i);
		}
		return sb.toString();
	}

	/**
	 * Returns the criteria from their XML form, or null if the text is not such a form.
	 */
	public static RecordingCriteria getRecordingCriteria(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// Recoverable parse errors are ignored, and fatal ones still end in the catch below.
			db.setErrorHandler(new DefaultHandler()); // a parse error is thrown, not printed
			Element root = db.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			// Well-formed XML with a different root is not a search, so it gives null without a
			// log entry.
			if (!CRITERIA.equals(root.getTagName())) {
				return null;
			}
			RecordingCriteria criteria = new RecordingCriteria();
			for (Element ge : getChildElements(root)) {
				criteria.getCriterionGroupList().add(readGroup(ge));
			}
			return criteria;
		} catch (Exception e) {
			logger.warn("Cannot read criteria from XML: " + xml, e);
			return null;
		}
	}

	private static RecordingCriterionGroup readGroup(Element ge) {
		// Every top-level child must be a group; a criterion placed directly under criteria is
		// rejected.
		if (!GROUP.equals(ge.getTagName())) {
			throw new IllegalArgumentException("Not a group: " + ge.getTagName());
		}
		RecordingCriterionGroup group = new RecordingCriterionGroup(getConjunction(ge));
		for (Element e : getChildElements(ge)) {
			// Children keep their document order, so each one's conjunction still refers to the
			// item before it.
			group.getCriterionList().add(GROUP.equals(e.getTagName()) ? readGroup(e) : readCriterion(e));
		}
		return group;
	}

	private static RecordingAttributeCriterion readCriterion(Element ce) {
		String text = ce.getTextContent();
		Object value;
		switch (ce.getTagName()) {
		case "string":
			value = text;
			break;
		case "integer":
			value = Integer.valueOf(text);
			break;
		case "long":
			value = Long.valueOf(text);
			break;
		case "boolean":
			value = Boolean.valueOf(text);
			break;
		case "bitset":
			BitSet bs = new BitSet();
			// Splitting "0,2,5" sets bits 0, 2 and 5. The empty text of an empty set splits into
			// one empty part, which is skipped.
			for (String bit : text.split(",")) {
				if (!bit.isEmpty()) {
					bs.set(Integer.parseInt(bit));
				}
			}
			value = bs;
			break;
		default:
			throw new IllegalArgumentException("Not a criterion: " + ce.getTagName());
		}
		// A missing attribute or comparator reads as an empty string, which valueOf rejects.
		return getAttributeCriterion(getConjunction(ce),
				RecordingAttribute.valueOf(ce.getAttribute(ATTRIBUTE)),
				ComparatorType.valueOf(ce.getAttribute(COMPARATOR)), value);
	}

	private static ConjunctionType getConjunction(Element e) {
		String c = e.getAttribute(CONJUNCTION);
		// An empty or absent attribute reads as null; an unknown name throws.
		return c.isEmpty() ? null : ConjunctionType.valueOf(c);
	}

	private static List<Element> getChildElements(Element parent) {
		List<Element> list = new ArrayList<Element>();
		// Only element children count, so whitespace text and comments between tags are ignored.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
