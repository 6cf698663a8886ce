/*
 * Wraps a protocol as a report so that listeners receive it through handleProtocol. It counts as
 * the final report only when the protocol's modality is INSPECTION.
 */
package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.Protocol;
import uk.ac.lanmevex.catwalk.sym.Answer;
import uk.ac.lanmevex.catwalk.sym.Modality;

/**
 * Reports on the protocol of a new test class.
 */

public class ProtocolReport
extends Report {
	
	private Protocol protocol;
	
	public ProtocolReport(Protocol protocol) {
		this.protocol = protocol;
	}
	
	@Override
	public boolean isFinalReport() {
		if(protocol.getModality() == Modality.INSPECTION) {
			return true;
		}
		return false;
	}
	
	public Protocol getProtocol() {
		return protocol;
	}
	
	@Override
	public Answer accept(ReportListener listener) {
		return listener.handleProtocol(this);
	}
	
}
