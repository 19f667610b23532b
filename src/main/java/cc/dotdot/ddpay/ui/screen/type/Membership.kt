/*
 * Three membership states as sealed singletons, so a when over them can be exhaustive.
 */
package cc.dotdot.ddpay.ui.screen.type

sealed interface Membership {
	object NonMember : Membership
	object PreMember : Membership
	object Member : Membership
}
