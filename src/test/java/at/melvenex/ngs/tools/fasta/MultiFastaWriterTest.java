/*
 * Pins the MultiFastaWriter layout: a '>name comment' header, bases wrapped every 50, newlines
 * inside written text dropped, and no newline after the last base.
 */
package at.melvenex.ngs.tools.fasta;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MultiFastaWriterTest {

	@Test
	public void wrapsAtFiftyColumns() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MultiFastaWriter mw = new MultiFastaWriter(new PrintStream(bytes));
		mw.startChrom("chr1", "one");
		// 101 bases give lines of 50, 50 and 1.
		for(int i=0;i<101;i++) mw.write('A');
		mw.startChrom("chr2", "two");
		mw.write("CG\nT");
		mw.close();
		String fifty = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
		assertEquals(">chr1 one\n"+fifty+"\n"+fifty+"\nA\n>chr2 two\nCGT", bytes.toString());
	}
}
