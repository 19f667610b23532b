package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 현재 아이템과 상위-하위 참조 레이아웃 사이에 위치시키는 제약 클래스
 *
 * 목적:
 * - ConstraintLayout에서 두 참조 레이아웃 사이에 위치시키는 제약 설정
 * - top과 bottom을 각각 참조 레이아웃에 연결
 * - 수평으로는 부모의 start와 end에 연결
 *
 * 구현 방식:
 * - Function1<ConstrainScope, Unit> 인터페이스 구현 (SAM 인터페이스)
 * - reference와 other를 생성자 파라미터로 받음
 *
 * @param reference top이 연결될 참조 레이아웃
 * @param other bottom이 연결될 참조 레이아웃
 *
 * @see ConstraintLayout
 * @see ConstrainScope
 * @see Function1
 * @see ConstrainedLayoutReference
 */
private class BetweenReferencesConstraint(
    private val reference: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Top uses the top of reference and bottom uses the bottom of other, so the item is vertically
     * centered across the span covering both, with no margins.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = reference.top
        )
        bottom.linkTo(
            anchor = other.bottom
        )
        // Start and end both link to the parent, centering the item horizontally at its wrapped
        // width.
        start.linkTo(
            anchor = parent.start
        )
        end.linkTo(
            anchor = parent.end
        )
    }
}
