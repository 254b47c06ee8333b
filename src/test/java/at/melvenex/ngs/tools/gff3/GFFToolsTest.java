/*
 * Runs GFFTools commands in a child JVM, plus one method called directly, on an eight-feature GFF3
 * file. The file holds three genes sharing ID g1, an exon, intron, exon model, an mRNA with no ID
 * or Name, and a second gene.
 */
package at.melvenex.ngs.tools.gff3;

import static at.melvenex.ngs.tools.MainTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GFFToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File gff() throws Exception {
		File f = tmp.newFile("a.gff3");
		Files.writeString(f.toPath(), "##gff-version 3\n"
				+ "chr1\tsrc\tgene\t1\t100\t.\t+\t.\tID=g1;Name=abc\n"
				+ "chr1\tsrc\tgene\t201\t300\t.\t-\t.\tID=g1;Name=abc;pseudo=TRUE\n"
				+ "chr1\tsrc\tgene\t401\t500\t.\t-\t.\tID=g1;Name=abc;pseudo=TRUE\n"
				+ "chr1\tsrc\texon\t1\t50\t.\t+\t.\tID=e1\n"
				+ "chr1\tsrc\tintron\t51\t60\t.\t+\t.\tID=i1\n"
				+ "chr1\tsrc\texon\t61\t100\t.\t+\t.\tID=e2\n"
				+ "chr2\tsrc\tmRNA\t11\t20\t.\t-\t.\tnote=a b\n"
				+ "chr2\tsrc\tgene\t21\t30\t.\t+\t.\tID=g2;Name=xyz\n");
		return f;
	}

	@Test
	public void stats() throws Exception {
		String out = run(0, "GFFTools", "stats", "-i", gff().getPath());
		// The '##' line is not counted: 8 features, 4 of them genes.
		assertTrue(out, out.contains("Features:\t8\n"));
		assertTrue(out, out.contains("gene:\t4\n"));
		assertTrue(out, out.contains("exon:\t2\n"));
	}

	@Test
	public void gff2bed() throws Exception {
		File out = new File(tmp.getRoot(), "out.bed");
		// Type filters match case-insensitively, so GENE and mrna keep the four genes and the
		// mRNA, but no exon or intron.
		run(0, "GFFTools", "gff2bed", "-i", gff().getPath(), "-o", out.getPath(), "-t", "GENE", "-t", "mrna");
		String[] lines = Files.readString(out.toPath()).split("\n");
		assertTrue(lines[0], lines[0].startsWith("track name=a.gff3 "));
		// BED start is the GFF start minus one (1 becomes 0) and the end stays. The name is built
		// as Name_ID_type.
		assertEquals("chr1\t0\t100\tabc_g1_gene\t1000\t+", lines[1]);
		// pseudo=TRUE adds _pseudogene. The next line builds the same name again and so gets
		// _dupl.
		assertEquals("chr1\t200\t300\tabc_g1_gene_pseudogene\t1000\t-", lines[2]);
		assertEquals("chr1\t400\t500\tabc_g1_gene_pseudogene_dupl\t1000\t-", lines[3]);
		// With no ID or Name, the name is the type plus the attribute text, with spaces turned
		// into underscores.
		assertEquals("chr2\t10\t20\tmRNA_note=a_b;\t1000\t-", lines[4]);
		assertEquals("chr2\t20\t30\txyz_g2_gene\t1000\t+", lines[5]);
		assertEquals(6, lines.length);
	}

	@Test
	public void gff2ExonsIntrons() throws Exception {
		File exons = new File(tmp.getRoot(), "exons.bed");
		File introns = new File(tmp.getRoot(), "introns.bed");
		run(0, "GFFTools", "gff2ExonsIntrons", "-i", gff().getPath(), "-oe", exons.getPath(), "-oi", introns.getPath());
		// Only the chr1 exons and intron appear, each with a zero-based start, its strand and its
		// type.
		assertEquals("chr1\t0\t50\t+\texon\nchr1\t60\t100\t+\texon\n", Files.readString(exons.toPath()));
		assertEquals("chr1\t50\t60\t+\tintron\n", Files.readString(introns.toPath()));
	}

	@Test
	public void extractGeneNames() throws Exception {
		// With null as the second argument, a set comes back, so abc appears once even though
		// three features carry it.
		assertEquals(new HashSet<String>(Arrays.asList("abc", "xyz")), GFFTools.extractGeneNames(gff(), null));
	}
}
