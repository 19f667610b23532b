package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 현재 아이템을 아이템의 왼쪽 하위에 위치하도록 제약을 설정하는 클래스
 *
 * Purpose:
 * - ConstraintLayout의 제약을 설정하는 클래스
 *
 * Implementation:
 * - Function1<ConstrainScope, Unit> 인터페이스 구현 (SAM 인터페이스)
 * - reference와 other를 생성자 파라미터로 받음
 *
 * @param reference top이 연결될 참조 레이아웃
 * @param other end가 연결될 참조 레이아웃
 *
 * @see ConstraintLayout
 * @see ConstrainScope
 * @see Function1
 * @see ConstrainedLayoutReference
 */
private class BelowReferenceToStartConstraint(
    private val reference: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Top links to the reference's bottom with no margin, so the item sits flush below the
     * reference.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = reference.bottom
        )
        start.linkTo(
            anchor = parent.start
        )
        // End links to other's start, so the item's width stops where other begins.
        end.linkTo(
            anchor = other.start
        )
        // fillToConstraints makes the width the gap from the parent's start to other's start.
        width = Dimension.fillToConstraints
    }
}
