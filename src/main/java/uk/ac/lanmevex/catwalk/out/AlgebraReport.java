package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.Algebra;
import uk.ac.lanmevex.catwalk.sym.Answer;
import uk.ac.lanmevex.catwalk.sym.Modality;

/**
 * Reports the state of the configuration algebra. The report is final when
 * the algebra is in simulation modality. The report can be used for
 * visualisation of the algebra instead of storing it.
 */
public class AlgebraReport extends Report {

	/** The running state of the configuration algebra. */
	private Algebra algebra;
	
	public AlgebraReport(Algebra algebra) {
		this.algebra = algebra;
	}
	
	@Override
	public boolean isFinalReport() {
		// The algebra is held by reference, so each call reads its modality at that moment. The
		// report counts as final only while that modality is simulation.
		if (algebra.getModality() == Modality.SIMULATION) {
			return true;
		}
		return false;
	}
	
	public Algebra getAlgebra() {
		return algebra;
	}

	// visitor acceptance method
	@Override
	public Answer accept(ReportListener visitor) {
		// The listener chooses its algebra handler, and its answer is returned unchanged.
		return visitor.handleAlgebra(this);
	}
	
}
