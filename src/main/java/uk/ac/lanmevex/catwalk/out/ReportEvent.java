/*
 * Carries a Report fired by a Walker. getSource casts the stored EventObject source back to
 * Walker.
 */
package uk.ac.lanmevex.catwalk.out;

import java.util.EventObject;

import uk.ac.lanmevex.catwalk.core.Walker;

/**
 * A class for firing events to the user interface.
 */

public class ReportEvent
extends EventObject {

	private static final long serialVersionUID = 1L;
	
	private Report report;
	
	public ReportEvent(Walker source, Report report) {
		super(source);
		this.report = report;
	}
	
	@Override
	public Walker getSource() {
		return (Walker) super.getSource();
	}
	
	public Report getReport() {
		return report;
	}
	
}
