/*
 * Moves a shown number toward a target in accelerating steps: after 10 time units, then every 5,
 * the step grows by one, so 0 toward 10 shows 1, 3, 6, 10.
 */
package com.calravo.module;

import com.calravo.jumpc2.Var;

public class t_trace_num {
	private int cur;
	private int step;
	private int time;

	public void Init(int v)
	{
		cur=v;
		step=0;
		time=0;
	}

	public void Process(int target)
	{
		if(cur==target){ time=0; step=0; }
		else
		{
			time+=Var.addtime;
			while(time>=10)
			{
				time-=5;
				step++; //加速
				if(target>cur)
				{
					cur+=step;
					if(cur>=target){ cur=target; step=0; time=0; }
				}
				else
				{
					cur-=step;
					if(cur<=target){ cur=target; step=0; time=0; }
				}
			}
		}
	}

	public int Get(){ return cur; }
}
