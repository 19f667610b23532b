/*
 * Closed set of card brands as singleton objects, each overriding toString to give its brand label
 * for display.
 */
package cc.dotdot.ddpay.ui.screen.type

sealed interface CreditCard {

	object Visa : CreditCard {
		override fun toString() = "Visa"
	}

	object Master : CreditCard {
		override fun toString() = "Master"
	}

	object JCB : CreditCard {
		override fun toString() = "JCB"
	}

	object Union : CreditCard {
		override fun toString() = "Union"
	}

	/**
	 * Catch-all case, so a when over CreditCard stays exhaustive for brands outside the other
	 * four.
	 */
	object Other : CreditCard {
		override fun toString() = "Other"
	}
}
