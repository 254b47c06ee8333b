package at.melvenex.ngs.tools.ngm.genamb.sim.event;

import java.io.File;
import java.io.IOException;

public class MutationEvent extends GenAmbEvent
{
	public MutationEvent(String name, File seqIn, File tempDir)
	{
		// Name, input sequence and temp directory pass unchanged to GenAmbEvent.
		super(name, seqIn, tempDir);
	}
	
	@Override
	public Object processSequence() throws IOException
	{
		return null;
	}

	public static void main(String[] args)
	{
		
	}
}
