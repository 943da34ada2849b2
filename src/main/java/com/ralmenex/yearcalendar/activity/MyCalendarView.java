/*
 * A custom Android view that draws a grid of numeric labels and highlights one label when the user
 * taps the grid; it also has routines for a score chart of bars, line segments and balls. On each
 * ACTION_UP that follows a short tap, onTouchEvent turns the down position into column and row
 * indices. measureClickCell passes them to init, which rebuilds every Row and Cell with only the
 * matching cell flagged, and invalidate then triggers onDraw, which walks rows and cells.
 * onSizeChanged sets mCellSpace, which fixes label size and positions, so labels have zero text
 * size until the first layout. onDraw does not call drawRectf, drawDate, drawTitle or drawXY; they
 * read the score list and geometry fields.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralmenex.yearcalendar.R;

import java.util.List;

public class MyCalendarView extends View {
	private Canvas ca;
	private int balID = 0;

	private Context cc;
	private int mViewWidth;
	private int mViewHeight;
	private Paint mTextPaint;
	private Paint mCirclePaint;
	private Paint framPanint;
	private OnCellClickListener mCellClickListener;
	/**
	 * Position of the last ACTION_DOWN; a tap is mapped to a cell from these values, not from
	 * where the finger lifts.
	 */
	private float mDownX;
	private float mDownY;
	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;
	/**
	 * Indexed by row; init replaces every Row and Cell on each call, so the highlight lives only
	 * in the freshly built cells.
	 */
	private Row[] rows = new Row[TOTAL_ROW];
	private Cell mClickCell;
	private int mCellSpace;
	private int touchSlop; // 用户滑动的最小距离
	private boolean callBackCellSpace;

	public MyCalendarView(Context context) {
		super(context);
		this.cc = context;
		init(0, 0, 0);
	}

	/**
	 * A cell gets x = 1 when its row index equals k and its column index equals i. The constructor
	 * passes 0 and 0, so the row 0, column 0 cell starts highlighted.
	 */
	public void init(int k, int i, int data) {
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(mCellSpace / 3);
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setColor(Color.parseColor("#F24949"));
		// Scaled for screen density; finger movement shorter than this on both axes counts as a
		// tap.
		touchSlop = ViewConfiguration.get(cc).getScaledTouchSlop();
		for (int j = 0; j < TOTAL_ROW; j++) {
			rows[j] = new Row(j);
			for (int j2 = 0; j2 < TOTAL_COL; j2++) {
				rows[j].cells[j2] = new Cell(j, j2, k, i);
			}
		}
	}

	/**
	 * drawRectf stores one ball per score entry here, so score may hold at most 30 entries or the
	 * store throws ArrayIndexOutOfBoundsException.
	 */
	private MyCalendarBall colorballs[] = new MyCalendarBall[30];
	private MyCalendarBall leftBall[] = new MyCalendarBall[1];
	private MyCalendarBall rightBall[] = new MyCalendarBall[1];

	/** 一些画笔的定义 */
	private Paint paint_brokenLine1;
	private Paint paint_brokenLine;
	private Paint paint_dottedline;
	private Paint paint_split_line;
	private Paint paint_date;
	private Paint paint_date_N;
	private Paint paint_brokenline_big;

	/** 一些颜色的定义 */
	private int fineLineColor = 0xFFFFF4EB;
	private int blueLineColor = 0xFFFF7200;

	/** 长方形 蓝色和灰色 */
	private Paint paint_rectf_blue;
	private Paint paint_rectf_gray;

	private float marginLeftRight = 0l;
	/** 展示*/
	private float barHeight = 20;

	private float interval_left_right;
	// 每一个bar的间隔
	private float tb;// 每一个bar的体积
	private float startX_offset = 35.0f;
	private List<MyCalendarScore> score;
	private float interval_word_number = 15.0f;
	private int OFFSET_HEIGHT;
	private int TU_HEIGHT;
	private int OFFSET_HEIGHT_Y;
	private int OFFSET_HEIGHT_X;
	private int XXX;
	private int barWidth100;

	private Bitmap bitmap_point;
	private Bitmap bitmap_dialog_middle;
	private Bitmap bitmap_dialog_left;
	private Bitmap bitmap_dialog_right;
	private float textSizef;
	private Path path;
	private int valueNx;
	private int valueNy;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mViewWidth = w;
		this.mViewHeight = h;
		// Cells are square and fit both dimensions; for a 720x960 view, 960/6 = 160 and 720/7 =
		// 102, so mCellSpace is 102 and text size becomes 34.
		mCellSpace = Math.min(mViewHeight / TOTAL_ROW, mViewWidth / TOTAL_COL);
		if (!callBackCellSpace) {
			callBackCellSpace = true;
		}
		mTextPaint.setTextSize(mCellSpace / 3);
	}

	/** 我的总支出 */
	String startDayExportValue = "0";
	/** 参考上面,每次点击之后数组下标的改变的一个变量 */
	private boolean clickedChart = false;

	/**
	 * score, tb, the paints, bitmap_point and leftBall[0] must be set before this is called.
	 */
	public void drawRectf(Canvas canvas) {

		float startX = 0, startY = 0;

		for (int i = 0; i < score.size(); i++) {// 添加确定每一个位置的点
			barWidth100 = this.getWidth()
					- new Float(marginLeftRight).intValue();
			float rate = (score.get(i).score * (tb * 10.0f / 100.0f));
			RectF rectf = new RectF();
			rectf.set(tb * 0.2f + interval_left_right * i, TU_HEIGHT - (1.5f
					* tb + rate), 3.2f * tb + interval_left_right * i,
					TU_HEIGHT - (1.5f * tb));
			rectf.set(tb * 0.2f + interval_left_right * i, TU_HEIGHT - (1.5f
					* tb + rate), 3.2f * tb + interval_left_right * i,
					TU_HEIGHT - (1.5f * tb));

			RectF f = new RectF();
			// The gray bar's span and height do not depend on the score; only the position index i
			// and the offsets move it.
			f.set(tb * 1 + 50 + interval_left_right * i - OFFSET_HEIGHT_X, 81
					+ OFFSET_HEIGHT, 3.2f * tb + 50 + interval_left_right * i
					- OFFSET_HEIGHT_X, TU_HEIGHT - 32 + OFFSET_HEIGHT);
			canvas.drawRoundRect(f, 0.4f * tb, 0.3f * tb, paint_rectf_gray);// 绘制灰色长方形
			/* 蓝色长方形 */

			float value1 = TU_HEIGHT-31-40 - (TU_HEIGHT-31-40) * score.get(i).score;
			float top = value1 + 31 + OFFSET_HEIGHT_Y; // 折线转换之后的值
			RectF f2 = new RectF();
			
			f2.set(tb * 1 + 50 + interval_left_right * i, top, 3.2f * tb + 50
					+ interval_left_right * i, TU_HEIGHT - 32 + OFFSET_HEIGHT);
			
			// 折线图
			final float X = tb * 1 + 50 + interval_left_right * i;
			// With H = TU_HEIGHT - 111 this is H - H * score + 161 - OFFSET_HEIGHT_Y. For
			// TU_HEIGHT 311, score 0.5 and no offset it gives 100 + 161 = 261, so a higher score
			// gives a smaller Y, higher on screen.
			final float Y = TU_HEIGHT-31-40-40 - (TU_HEIGHT-31-40-40) * score.get(i).score + 31 - OFFSET_HEIGHT_Y + 130;

			// For the first entry the start equals the point, so its segment has zero length; each
			// later one joins the previous point to this one.
			if (i == 0) {
				startX = X;
				startY = Y;
			}
			canvas.drawLine(startX + 20 - OFFSET_HEIGHT_X, startY - 10,
					20 + X - OFFSET_HEIGHT_X, Y - 10, paint_brokenLine1);
			if (i == i) {// 设置每一个的点的中心点
				Point pp = new Point();
				pp.x = (int) (X + bitmap_point.getWidth() / 2 - 5) - OFFSET_HEIGHT_X;
				// Subtracting the bitmap height puts the ball image above the line point.
				pp.y = (int) (Y - bitmap_point.getHeight() + 2);// 设置正确的值
				colorballs[i] = new MyCalendarBall(cc,
						R.drawable.ic_launcher_24, pp,
						score.get(i).realValue, score.get(i).date);
			}
			startX = X;
			startY = Y;
		}
		// 绘制彩色的小球
		for (int i = 0; i < score.size(); i++) {
			// Balls are drawn in a second pass so they sit on top of every line segment.
			canvas.drawBitmap(colorballs[i].getBitmap(), colorballs[i].getX(),
					colorballs[i].getY(), null);
		}
		// 绘制最左边的小球
		canvas.drawBitmap(leftBall[0].getBitmap(), leftBall[0].getX()
				- OFFSET_HEIGHT_X + 15,
				leftBall[0].getY() + 12,
				null);
	}

	/**
	 * 绘制标识日期的坐标值
	 * 
	 * @param canvas
	 */
	public void drawDate(Canvas canvas) {
		for (int i = 0; i < score.size(); i++) {
			String date = score.get(i).date;
			// Keeps the text after the first "-", so "A-7" gives "7"; with no "-", indexOf returns
			// -1 and the whole string is kept.
			String day_number = date.substring(date.indexOf("-") + 1,
					date.length());// 获取号数
			paint_date.setStrokeWidth(2.8f * tb);
			canvas.drawText(day_number, tb * 0.8f + 45
					+ interval_left_right * i - OFFSET_HEIGHT_X, TU_HEIGHT
					+ OFFSET_HEIGHT, paint_date);
		}
	}

	/**
	 * 起始日期标志,位置的边界,以及我的总支出Rect的值
	 * 
	 * @param canvas
	 */
	public void drawTitle(Canvas canvas) {
		paint_date.setStrokeWidth(2.8f * tb);
		/*
		 * 最近30天支出趋势
		 */
		String remarkTitle = "*最近30日支出趋势";
		canvas.drawText(remarkTitle, XXX + 10
				- OFFSET_HEIGHT_X, getHeight() - 8, paint_date);
		/* 绘制我的总支出 */
		if (!clickedChart) {
			// clickedChart stays false within this class, so each call shows the first entry's
			// realValue; an empty score list makes get(0) throw IndexOutOfBoundsException.
			startDayExportValue = score.get(0).realValue;
			valueN = startDayExportValue;
			clickedChart = false;
		}
		canvas.drawText("￥" + valueN, valueNx, valueNy, paint_date_N);
	}

	private void measureClickCell(int x, int y) {
		// Indices come from the down position divided by mCellSpace; with mCellSpace 102, a tap at
		// (250, 400) gives x = 2 and y = 3.
		if (x >= TOTAL_COL || y >= TOTAL_ROW)
			return;
		if (mClickCell != null) {
			rows[mClickCell.j].cells[mClickCell.i] = mClickCell;
		}

		if (rows[y] == null)
			return;
		System.out.println("i:" + x + "---j:" + y);
		// This flags the cell with row index x and column index y, which drawSelf draws in tapped
		// column x on the bottom edge of row y.
		init(x, y, 1);
	}

	private String valueN = "0";

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] != null) {
				rows[i].drawCells(canvas);
			}
		}
	}

	/**
	 * 直线的相关属性的定义
	 * 
	 * @param canvas
	 */
	public void drawXY(Canvas canvas) {
		// The axis sits at TU_HEIGHT - 30 + OFFSET_HEIGHT, 2 px below the bottom edge of the gray
		// bars.
		canvas.drawLine(0, TU_HEIGHT - 30f + OFFSET_HEIGHT, getWidth(),
				TU_HEIGHT - 30f + OFFSET_HEIGHT, paint_brokenLine);
	}

	class Row {
		Row(int j) {
			this.j = j;
		}

		public void drawCells(Canvas canvas) {
			for (int j = 0; j < cells.length; j++) {
				if (cells[j] != null) {
					cells[j].drawSelf(canvas);
				}
			}
		}

		public int j;
		public Cell[] cells = new Cell[TOTAL_COL];
	}

	public interface OnCellClickListener {
		void clickDate();

		void changeDate();
	}

	class Cell {
		public Cell(int i, int j, int k, int z) {
			// The first argument (row) goes to j and the second (column) to i, the reverse of the
			// parameter names.
			this.j = i;
			this.i = j;
			x = 0;// 默认是不点击效果吧
			if (this.j == k && this.i == z) {
				x = 1;
			}
		}

		public void drawSelf(Canvas canvas) {
			// Yellow marks the selected cell and red marks all others; the color is set on the
			// shared mTextPaint just before each draw.
			if (x == 1) {
				mTextPaint.setColor(Color.parseColor("#ffff00"));
			} else {
				mTextPaint.setColor(Color.parseColor("#ff0000"));
			}
			// The label is (i + 1) * j. For example, this.j = 2 and this.i = 3 draw "8". The
			// position is (j * mCellSpace, (i + 1) * mCellSpace), used as the text baseline, so the
			// label sits on the bottom edge of its own cell, where a tap on it lands.
			canvas.drawText(new Integer((i + 1) * j).toString(), j * mCellSpace,
					(i + 1) * mCellSpace, mTextPaint);
		}

		public int x;
		public int i;
		public int j;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			float offX = upX - mDownX;
			float offY = upY - mDownY;
			// Both axes must stay under touchSlop, so drags and swipes never select a cell.
			if (Math.abs(offX) < touchSlop && Math.abs(offY) < touchSlop) {
				measureClickCell((int) (mDownX / mCellSpace),
						(int) (mDownY / mCellSpace));
			}
			break;
		}
		// This runs for every action, including ACTION_DOWN and moves, not only after a selection.
		invalidate();
		// Returning true keeps the view receiving the ACTION_UP that follows an ACTION_DOWN.
		return true;
	}

}
