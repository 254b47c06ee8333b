/*
 * Buffers FASTA text and wraps sequence at 50 characters per line. startChrom adds a ">name
 * comment" header and resets the column. write appends residues and skips newlines. When the
 * buffer passes BUF_SIZE at a line end, its contents are printed to the stream. close must be
 * called to print what is still buffered.
 */
package at.melvenex.ngs.tools.fasta;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class MultiFastaWriter {
	static final int BUF_SIZE = 1000000;
	StringBuffer buf;
	PrintStream out;
	boolean wasN=true;
	private int col = 0;
	private static final int COL_WIDTH = 50;

	public MultiFastaWriter(File f) throws FileNotFoundException {
		this(new PrintStream(f));
	}
	
	public MultiFastaWriter(PrintStream out) throws FileNotFoundException {
		buf = new StringBuffer(BUF_SIZE);
		this.out = out;
	}

	public void startChrom(String chr,String comment) {
		// wasN is false only when the last residue did not end a wrapped line, so a newline is
		// added before the next header; it starts true so the first header gets none.
		if(!wasN) buf.append("\n");
		buf.append(">" + chr + " "+comment+"\n");
		col = 0;
	}
	
	public void write(String paste) {
		for(int i=0;i<paste.length();i++) {
			if(paste.charAt(i)=='\n') continue;
			write(paste.charAt(i));
		}
	}
	
	public void write(char c) {
		buf.append(c);
		col++;
		if(col % COL_WIDTH ==0) {
			buf.append('\n');
			wasN=true;
			if(buf.length()>BUF_SIZE) {
				out.print(buf);
				buf = new StringBuffer(BUF_SIZE);
			}
		}
		else {
			wasN=false;
		}
	}
	
	public void close() {
		out.print(buf);
		out.close();
	}
	
	public static void main(String[] args) throws FileNotFoundException {
		MultiFastaWriter mw = new MultiFastaWriter(System.out);
		mw.startChrom("chr1", "nummer1");
		for(int i=0;i<101;i++) mw.write('a');
		mw.startChrom("chr2", "nummer1");
		for(int i=0;i<101;i++) mw.write('t');
		mw.close();
	}
}
